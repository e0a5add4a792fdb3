/*
 * Lets the user pick one of nine app languages from a list of rows, each a RelativeLayout holding
 * a RadioButton, and applies the choice when Continue is tapped. onCreate binds the views, reads
 * the stored language and highlights its row, and then installs the click listeners. The pending
 * choice lives only in the string field `type`. The row and radio listeners overwrite it, and the
 * Continue listener reads it. On Continue the activity starts MainActivity, passes the matching
 * locale to the inherited updateLocale, stores the language name through UtilsDefault and finishes
 * itself.
 */
package com.velrilio.rewardapp.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.utils.Locales
import java.util.Locale

/**
 * updateLocale, called from the Continue listener, is inherited from BaseActivity. onCreate passes
 * savedInstanceState only to super, so a recreated activity seeds `type` again from the stored
 * language and loses any unconfirmed tap.
 */
class LanguageActivity : BaseActivity() {


/**
 * One radio per language. This code only changes their tint, orange for the chosen one and gray
 * for the rest, and never sets their checked state, so the tint is the selection marker this class
 * controls.
 */
private  lateinit var radiohindi:RadioButton
private  lateinit var radioEng:RadioButton
private  lateinit var radiomarathi:RadioButton
private  lateinit var radioTamil:RadioButton
private  lateinit var radiokannada:RadioButton
private  lateinit var radiomalayalam:RadioButton
private  lateinit var radiobengali:RadioButton
private  lateinit var radiotelugu:RadioButton
private  lateinit var radiogujarati:RadioButton

/**
 * The tappable row around each radio. Its background swaps between lang_bg_select for the chosen
 * row and lang_bg for the rest. The row and radio of one language carry identical listeners, so a
 * tap on either has the same effect.
 */
private  lateinit var relativeEnglish:RelativeLayout
private  lateinit var relativeHindi:RelativeLayout
private  lateinit var relativemarathi:RelativeLayout
private  lateinit var relativeTamil:RelativeLayout
private  lateinit var relativekannada:RelativeLayout
private  lateinit var relativemalayalam:RelativeLayout
private  lateinit var relativebengali:RelativeLayout
private  lateinit var relativetelugu:RelativeLayout
private  lateinit var relativegujarati:RelativeLayout
/**
 * Confirms the choice. Its listener is the only code that acts on `type`.
 */
private  lateinit var relativeContinue: RelativeLayout

/**
 * Language name read from UtilsDefault in initView. setValue compares it case-sensitively, so
 * "Gujarati" with a capital G would match no branch: the accepted spellings are lowercase
 * "gujarati" and "bengali" and capitalised for the other seven.
 */
private var languageType = ""
/**
 * Pending selection shared by setValue, all eighteen language listeners and the Continue listener.
 * It starts empty and stays empty until setValue finds a known stored name or the user taps a row
 * or radio.
 */
private var type=""


    /**
     * setContentView must come first so that findViewById in initView finds the layout's views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        // initView must run before the next two calls: it fills the lateinit view fields and
        // languageType that they read, and reading an unset lateinit field would throw.
        initView()
        setValue()
        manageClickEvents()
    }

    /**
     * Binds each field to its view by id and reads the stored language. It sets no listeners and
     * changes no appearance.
     */
    private fun initView() {
        // A null result here would become the text "null" through toString, which matches no
        // branch in setValue and leaves `type` empty.
        languageType = UtilsDefault.getLanguage(this).toString()

        radiohindi = findViewById(R.id.radiohindi)
        radioEng = findViewById(R.id.radioEng)
        radiomarathi = findViewById(R.id.radiomarathi)
        radioTamil = findViewById(R.id.radioTamil)
        radiokannada = findViewById(R.id.radiokannada)
        radiobengali = findViewById(R.id.radiobengali)
        radiomalayalam = findViewById(R.id.radiomalayalam)
        radiogujarati = findViewById(R.id.radiogujarati)
        radiotelugu = findViewById(R.id.radiotelugu)

        // The English row's layout id ends in a 1, unlike the other rows, so layout edits must
        // keep that exact id.
        relativeEnglish=findViewById(R.id.relativeEnglish1)
        relativeHindi=findViewById(R.id.relativeHindi)
        relativemarathi=findViewById(R.id.relativemarathi)
        relativeTamil=findViewById(R.id.relativeTamil)
        relativekannada=findViewById(R.id.relativekannada)
        relativemalayalam=findViewById(R.id.relativemalayalam)
        relativebengali=findViewById(R.id.relativebengali)
        relativeContinue=findViewById(R.id.relativeContinue)
        relativegujarati=findViewById(R.id.relativegujarati)
        relativetelugu=findViewById(R.id.relativetelugu)

    }

    /**
     * Restores the highlight for the stored language and seeds `type` with it, for each name the
     * Continue handler stores. Any other stored value leaves `type` empty, so Continue then takes
     * the final else branch.
     */
    private fun setValue() {
        // Both colors are resolved without a theme. ColorStateList.valueOf wraps each in a
        // single-color list, so a radio shows the same tint whether checked, pressed or idle.
        val gray = ResourcesCompat.getColor(resources, R.color.gray, null)
        val orange = ResourcesCompat.getColor(resources, R.color.orange, null)

        // The English branch only highlights English and grays nothing. setValue runs once, right
        // after initView, so no other row has been highlighted by this code at this point.
        if (languageType == "English") {


            relativeEnglish.setBackgroundResource(R.drawable.lang_bg_select)

            radioEng.buttonTintList = ColorStateList.valueOf(orange)
            type = "English"

        } else if(languageType == "Hindi") {
            relativeHindi.setBackgroundResource(R.drawable.lang_bg_select)

            radiohindi.buttonTintList = ColorStateList.valueOf(orange)
            // Each non-English branch also resets the English row and radio to the unselected
            // look. Rows of the other languages are left as the layout defines them.
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "Hindi"

        }else if(languageType == "Malayalam") {
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg_select)

            radiomalayalam.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "Malayalam"

        }else if(languageType == "Telugu") {
            relativetelugu.setBackgroundResource(R.drawable.lang_bg_select)

            radiotelugu.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "Telugu"

        }else if(languageType == "Kannada") {
            relativekannada.setBackgroundResource(R.drawable.lang_bg_select)

            radiokannada.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "Kannada"

        }else if(languageType == "Tamil") {
            relativeTamil.setBackgroundResource(R.drawable.lang_bg_select)

            radioTamil.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "Tamil"

        }else if(languageType == "Marathi") {
            relativemarathi.setBackgroundResource(R.drawable.lang_bg_select)

            radiomarathi.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "Marathi"

        }else if(languageType == "gujarati") {
            relativegujarati.setBackgroundResource(R.drawable.lang_bg_select)

            radiogujarati.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "gujarati"

        }else if(languageType == "bengali") {
            relativebengali.setBackgroundResource(R.drawable.lang_bg_select)

            radiobengali.buttonTintList = ColorStateList.valueOf(orange)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            type = "bengali"

        }

    }

    /**
     * Installs two listeners per language, one on the row and one on its radio, plus the Continue
     * listener. Every language handler repaints all nine rows and radios, so the result depends
     * only on the last tap. Example: a stored "Hindi" highlights Hindi in setValue. A tap on the
     * Tamil row then sets `type` to "Tamil", resets Hindi's row and grays its radio, and Continue
     * takes the Tamil branch.
     */
    private fun manageClickEvents() {

        // The colors are looked up once per call and captured by every lambda below, not looked up
        // on each tap.
        val gray = ResourcesCompat.getColor(resources, R.color.gray, null)
        val orange = ResourcesCompat.getColor(resources, R.color.orange, null)

        // English selection: writes `type` first, then sets one selected background and eight
        // plain ones, then one orange tint and eight gray.
        relativeEnglish.setOnClickListener {
            type = "English"
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg_select)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(orange)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)



        }
        // Same body as the English row listener, so tapping the radio itself gives the same state.
        // The two must be kept in step when either is edited.
        radioEng.setOnClickListener {
            type = "English"
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg_select)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(orange)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)


        }

        // Hindi pair: stores the capitalised "Hindi", the spelling that both setValue and the
        // Continue branch compare against.
        relativeHindi.setOnClickListener {
            type = "Hindi"
            relativeHindi.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)


        }
        // Mirror of the Hindi row listener above. Only the view that receives the tap differs.
        radiohindi.setOnClickListener {
            type = "Hindi"
            relativeHindi.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)


        }



        // Marathi pair: stores "Marathi" with a capital M. The Marathi Continue branch and
        // setValue both expect exactly this spelling.
        relativemarathi.setOnClickListener {
            type = "Marathi"
            relativemarathi.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

        }
        radiomarathi.setOnClickListener {
            type = "Marathi"
            relativemarathi.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

        }



        // Tamil pair: the Gujarati row reset sits among the tint lines rather than with the other
        // backgrounds. This changes nothing, because each call targets a different view.
        relativeTamil.setOnClickListener {
            type = "Tamil"
            relativeTamil.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(orange)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

        }


        // Same body as the Tamil row listener, including the moved Gujarati background reset.
        radioTamil.setOnClickListener {
            type = "Tamil"
            relativeTamil.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(orange)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

        }


        // Kannada pair: same reset pattern as Tamil, with the Gujarati background reset placed
        // among the tints.
        relativekannada.setOnClickListener {
            type = "Kannada"
            relativekannada.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(orange)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

         }


        // Mirror of the Kannada row listener. Both must list all nine rows and radios, or a
        // previous highlight would stay visible.
        radiokannada.setOnClickListener {
            type = "Kannada"
            relativekannada.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(orange)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

        }



        // Malayalam pair: the Telugu background reset comes after the Gujarati tint. Order between
        // distinct views does not matter here.
        relativemalayalam.setOnClickListener {
            type = "Malayalam"
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)

            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)
            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

        }



        // Mirror of the Malayalam row listener above.
        radiomalayalam.setOnClickListener {
            type = "Malayalam"
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)

            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)
            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

         }


        // Bengali pair: writes lowercase "bengali", which only the lowercase checks in setValue
        // and in the Continue listener accept.
        relativebengali.setOnClickListener {
            type = "bengali"
            relativebengali.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)

            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)
            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
         }


        // Mirror of the Bengali row listener, with the Gujarati background reset moved below the
        // Telugu tint.
        radiobengali.setOnClickListener {
            type = "bengali"
            relativebengali.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
          }



        // Gujarati pair: `type` is lowercase "gujarati" to match both the setValue branch and the
        // Continue branch.
        relativegujarati.setOnClickListener {
            type = "gujarati"
            relativegujarati.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)

            // Gujarati's own radio is grayed here and turned orange three lines below. Only the
            // later assignment remains, so the radio ends orange. Swapping the two lines would
            // leave it gray.
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)
            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

         }


        radiogujarati.setOnClickListener {
            type = "gujarati"
            relativegujarati.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)

            // As in the row listener, the gray set here is overwritten by the orange assignment
            // below.
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            relativetelugu.setBackgroundResource(R.drawable.lang_bg)
            radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
            radiogujarati.buttonTintList = ColorStateList.valueOf(orange)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

         }


        // Telugu pair: all nine backgrounds are set before any tint, and Telugu's own radio is
        // tinted first.
        relativetelugu.setOnClickListener {
            type = "Telugu"
            relativetelugu.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(orange)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

          }


        // Mirror of the Telugu row listener.
        radiotelugu.setOnClickListener {
            type = "Telugu"
            relativetelugu.setBackgroundResource(R.drawable.lang_bg_select)
            relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
            relativeHindi.setBackgroundResource(R.drawable.lang_bg)
            relativemarathi.setBackgroundResource(R.drawable.lang_bg)
            relativeTamil.setBackgroundResource(R.drawable.lang_bg)
            relativekannada.setBackgroundResource(R.drawable.lang_bg)
            relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
            relativebengali.setBackgroundResource(R.drawable.lang_bg)
            relativegujarati.setBackgroundResource(R.drawable.lang_bg)

            radiotelugu.buttonTintList = ColorStateList.valueOf(orange)
            radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
            radioEng.buttonTintList = ColorStateList.valueOf(gray)
            radiohindi.buttonTintList = ColorStateList.valueOf(gray)
            radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
            radioTamil.buttonTintList = ColorStateList.valueOf(gray)
            radiokannada.buttonTintList = ColorStateList.valueOf(gray)
            radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
            radiobengali.buttonTintList = ColorStateList.valueOf(gray)

         }

        // Maps `type` to a launch of MainActivity, a locale passed to updateLocale and a stored
        // name, then finishes the picker. startActivity only queues the launch, so updateLocale
        // and setLanguage still finish during this click, before the new activity is created. The
        // stored name equals the `type` string, which lets setValue restore the highlight on the
        // next visit.
        relativeContinue.setOnClickListener {
            // Branches compare exact strings. Any value not listed, including the empty default,
            // reaches the final else.
            if (type == "Kannada"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                // CLEAR_TOP only: if a MainActivity is already in this task, the activities above
                // it are removed. Telugu and Malayalam use the same flag.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                startActivity(mainIntent)

                // The other languages take their locale values from the app's Locales. English
                // alone uses java.util's Locale.ENGLISH.
                updateLocale(Locales.kannada)

                UtilsDefault.setLanguage(this,"Kannada")
                // finish removes this picker, so this instance is not returned to by going back.
                finish()
            }else if (type == "Tamil"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK clears the task MainActivity would join before it
                // starts, so it becomes that task's root. CLEAR_TASK has no effect without
                // NEW_TASK. Hindi, English, Bengali and the fallback use the same pair.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                startActivity(mainIntent)

                updateLocale(Locales.tamil)

                UtilsDefault.setLanguage(this,"Tamil")
                finish()
            }else if (type == "Hindi"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                startActivity(mainIntent)

                updateLocale(Locales.hindi)

                UtilsDefault.setLanguage(this,"Hindi")
                finish()
            }else if (type == "English"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                startActivity(mainIntent)

                // The fallback branch below also uses Locale.ENGLISH and stores "English", so an
                // empty `type` and an explicit English choice end in the same state.
                updateLocale(Locale.ENGLISH)

                UtilsDefault.setLanguage(this,"English")
                finish()
            }else if (type == "Telugu"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                // Same CLEAR_TOP flag as Kannada, not the NEW_TASK pairing used by Tamil, Hindi,
                // English and Bengali.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                startActivity(mainIntent)

                updateLocale(Locales.telugu)

                UtilsDefault.setLanguage(this,"Telugu")
                finish()
            }else if (type == "Malayalam"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                startActivity(mainIntent)

                updateLocale(Locales.malayalam)

                UtilsDefault.setLanguage(this,"Malayalam")
                finish()
            }
            else if (type == "gujarati"){
                // In this branch the locale is updated before the launch is queued. No flags are
                // added; finish removes the picker, as in the other branches.
                updateLocale(Locales.gujarati)
                // Without flags, the new MainActivity joins the current task above any screens
                // that are still in it.
                val mainIntent = Intent(applicationContext, MainActivity::class.java)

                startActivity(mainIntent)
                UtilsDefault.setLanguage(this,"gujarati")
                finish()
            }
            else if (type == "Marathi"){
                // As in the Gujarati branch: no launch flags, then finish.
                updateLocale(Locales.marathi)
                val mainIntent = Intent(applicationContext, MainActivity::class.java)

                startActivity(mainIntent)
                // Stored capitalised, the form the Marathi branch of setValue checks.
                UtilsDefault.setLanguage(this,"Marathi")
                finish()
            }else if (type == "bengali"){
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                // Same task-clearing flags as Tamil and Hindi.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                startActivity(mainIntent)

                updateLocale(Locales.bengali)

                // Stored lowercase, matching the value set by the Bengali listeners.
                UtilsDefault.setLanguage(this,"bengali")
                finish()
            }else{
                // Anything else, such as an empty `type`, falls back to English
                val mainIntent = Intent(applicationContext, MainActivity::class.java)
                // With "English" stored below, the next visit highlights English even when nothing
                // had been picked before Continue.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                startActivity(mainIntent)

                updateLocale(Locale.ENGLISH)

                UtilsDefault.setLanguage(this,"English")
                finish()

            }

        }

    }
}
