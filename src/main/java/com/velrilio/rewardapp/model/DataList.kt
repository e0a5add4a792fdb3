/*
 * Reply body for one category: its operator list and, through FieldList, each input field's name.
 */
package com.velrilio.rewardapp.model

/**
 * Both lists are declared non-null; fields holds the input hints for the chosen category.
 */
data class DataList(
    val operator_list: List<OperatorList>,
    val fields: List<FieldList>
)

data class FieldList(val field_name: String?)
