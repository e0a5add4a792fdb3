/*
 * Checks the number and amount typed against the available amount, asks the server for a Paytm
 * order through RedeemViewModel, and on success lowers the stored balance by the redeemed amount
 * and writes it to MainActivity's static wallet labels before finishing. On any other answer the
 * message is still shown, and the screen stays open for another try.
 */
package com.velrilio.rewardapp.earnings

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.BaseActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.earnings.view_model.RedeemViewModel
import com.velrilio.rewardapp.model.PaytmOrderResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.Constants
import com.velrilio.rewardapp.utils.UtilsDefault

import javax.inject.Inject

/**
 * Redeems to a Paytm wallet: a mobile number and an amount no larger than the available amount
 * the wallet page passed in "availableAmount".
 */
class RedeemActivity : BaseActivity() {

    @Inject
    lateinit var rewardAPI: RewardAPI

    private lateinit var viewModel: RedeemViewModel

    /**
     * Stays 0 when the caller sends no extra, and then every positive amount fails the upper-bound
     * check.
     */
    private var availableAmount = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)
        RewardApplication.instance.getComponent().inject(this)
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            .create(RedeemViewModel::class.java)
        availableAmount = intent.getDoubleExtra("availableAmount", 0.0)
        findViewById<TextView>(R.id.textRedeemAvailable).text =
            getString(R.string.hint_rupees) + UtilsDefault.floatconvert(availableAmount.toFloat())
        findViewById<TextView>(R.id.textBackRedeem).setOnClickListener { finish() }
        findViewById<TextView>(R.id.textRedeemSubmit).setOnClickListener { validation() }
    }

    private fun validation() {
        val editMobile = findViewById<EditText>(R.id.editRedeemMobile)
        val editAmount = findViewById<EditText>(R.id.editRedeemAmount)
        val mobile = editMobile.text.toString().trim()
        val amount = editAmount.text.toString().trim()
        // Empty or unreadable amounts count as 0 and get the same error.
        val amt = amount.toDoubleOrNull() ?: 0.0
        // Only the first failing check sets an error, in the order number, amount above 0, amount
        // within the balance.
        if (mobile.isEmpty()) {
            editMobile.error = getString(R.string.enter_valid_number)
        } else if (amt <= 0.0) {
            editAmount.error = getString(R.string.validamt)
        } else if (amt > availableAmount) {
            editAmount.error = getString(R.string.ballow1)
        } else {
            // The server gets the amount as typed, such as 50.00, while the local balance uses the
            // parsed value.
            redeem(mobile, amount, amt)
        }
    }

    private fun redeem(mobile: String, amount: String, amt: Double) {
        showProgress()
        viewModel.getPaymentOrder(this, rewardAPI, mobile, amount)
            .observe(this, Observer<PaytmOrderResponse> { response ->
                hideProgress()
                // A null answer only ends the spinner, and the screen stays as it is.
                if (response == null) return@Observer
                Toast.makeText(
                    this,
                    UtilsDefault.decrypt(response.message.toString()),
                    Toast.LENGTH_SHORT
                ).show()
                if (response.status == UtilsDefault.STATUS_SUCCESS) {
                    // The answer carries no balance: the order's amount leaves the wallet.
                    val balance = (availableAmount - amt).toFloat()
                    // Stored before finish, so MainActivity.onResume reads the lowered value when
                    // it shows again.
                    UtilsDefault.updateSharedPreferenceFloat(Constants.MY_EARNED_AMOUNT, balance)
                    val text = getString(R.string.hint_rupees) + UtilsDefault.floatconvert(balance)
                    MainActivity.tvAmount?.text = text
                    MainActivity.tvMenuAmount?.text = text
                    finish()
                }
            })
    }
}
