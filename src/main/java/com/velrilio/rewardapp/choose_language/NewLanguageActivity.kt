/*
 * Lets the user pick the app's display language from a list of rows and sends the pick to the
 * server. Each row is a RelativeLayout with a RadioButton inside. On start, the saved language
 * name is read and its row is highlighted. Tapping a radio button repaints the rows so the tapped
 * one stands out, and records its name in type. The Continue row maps that name to a Locale and
 * calls changeLanguage, which posts the name through the injected RewardAPI. Only a successful
 * reply relaunches MainActivity as a fresh task, applies the locale and saves the name; every
 * other outcome shows a toast and changes nothing.
 */
package com.velrilio.rewardapp.choose_language

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.BaseActivity
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.choose_language.model.LanguageModel
import com.velrilio.rewardapp.choose_language.view_model.ChangeLanguageViewModel
import com.velrilio.rewardapp.model.InputParams
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.UtilsDefault
import com.velrilio.rewardapp.utils.Locales

import java.util.Locale

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewLanguageActivity : BaseActivity() {
    /**
     * One radio button per language. The code marks the choice through button tint (orange for the
     * chosen one, gray for the rest) rather than by setting checked state itself.
     */
    private lateinit var radioEng: RadioButton
    private lateinit var radiohindi: RadioButton
    private lateinit var radiomarathi: RadioButton
    private lateinit var radioTamil: RadioButton
    private lateinit var radiokannada: RadioButton
    private lateinit var radiobengali:RadioButton
    private lateinit var radiotelugu:RadioButton
    private lateinit var radiomalayalam:RadioButton
    private lateinit var radiogujarati:RadioButton
    private lateinit var imgBackarrowLan: ImageView
    private lateinit var relativeContinue:RelativeLayout
    /**
     * Color ints parsed in onCreate before initView, because setLanguageData and the click
     * handlers read them; until then both hold 0.
     */
    private var gray = 0
    private var orange = 0
    /**
     * Row containers whose background switches between lang_bg_select for the chosen language and
     * lang_bg for the others.
     */
    private lateinit var relativeEnglish: RelativeLayout
    private lateinit var relativeHindi: RelativeLayout
    private lateinit var relativemarathi: RelativeLayout
    private lateinit var relativeTamil: RelativeLayout
    private lateinit var relativekannada: RelativeLayout
    private lateinit var relativetelugu: RelativeLayout
    private lateinit var relativemalayalam: RelativeLayout
    private lateinit var relativebengali: RelativeLayout
    private lateinit var relativegujarati: RelativeLayout
    /**
     * Name of the currently highlighted language, written by setLanguageData and by each radio
     * click handler and read when Continue is tapped. If no handler or branch ever sets it,
     * onContinue's else branch treats it as English.
     */
    private var type = ""
    private val TAG = NewLanguageActivity::class.java.simpleName
    /**
     * Language name read from UtilsDefault once in onCreate. It only decides which row starts
     * highlighted and what type holds before any tap.
     */
    private var languageType: String = ""
    /**
     * Body of the latest change-language response, replaced on every onResponse; null when the
     * reply carried no body.
     */
    var languageModel: LanguageModel? = null
    private lateinit var viewModel: ChangeLanguageViewModel

    /**
     * Filled by the component injection in onCreate. As a lateinit property it throws if read
     * before that call.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_language)
        // Injection has to run before any click can reach changeLanguage, which reads rewardAPI.
        RewardApplication.getInstance().getComponent().inject(this)
        // Calling the factory's create directly builds a new ChangeLanguageViewModel on every
        // onCreate, instead of fetching one held by the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(ChangeLanguageViewModel::class.java)
        gray = Color.parseColor("#9F9F9F")
        orange = Color.parseColor("#DD300B")
        // The !! makes a saved language a precondition: a null from getLanguage throws here. It
        // must be assigned before initView, because setLanguageData switches on it.
        languageType = UtilsDefault.getLanguage(this)!!
        initView()
        manageClickEvents()
    }

    /**
     * Binds every row, radio button, the back arrow and the Continue row by id. setLanguageData
     * runs last because it touches the bound views.
     */
    private fun initView() {
        radiohindi =  findViewById(R.id.radiohindi)
        radioEng = findViewById(R.id.radioEng)
        radiomarathi = findViewById(R.id.radiomarathi)
        radioTamil = findViewById(R.id.radioTamil)
        radiokannada = findViewById(R.id.radiokannada)
        radiobengali = findViewById(R.id.radiobengali)
        radiomalayalam = findViewById(R.id.radiomalayalam)
        radiogujarati = findViewById(R.id.radiogujarati)
        radiotelugu = findViewById(R.id.radiotelugu)
        relativeEnglish = findViewById(R.id.relativeEnglish)
        relativeHindi = findViewById(R.id.relativeHindi)
        relativemarathi = findViewById(R.id.relativemarathi)
        relativeTamil = findViewById(R.id.relativeTamil)
        relativekannada = findViewById(R.id.relativekannada)
        relativemalayalam = findViewById(R.id.relativemalayalam)
        relativebengali = findViewById(R.id.relativebengali)
        relativeContinue = findViewById(R.id.relativeContinue)
        relativegujarati = findViewById(R.id.relativegujarati)
        relativetelugu = findViewById(R.id.relativetelugu)
        imgBackarrowLan = findViewById(R.id.imgBackarrowLan)
        setLanguageData()
    }

    /**
     * Highlights only the saved language's row; the other rows keep the background and tint the
     * layout gives them. For example, languageType "Tamil" paints relativeTamil with
     * lang_bg_select, tints radioTamil orange and sets type to "Tamil". A saved name with no
     * branch here highlights nothing and leaves type unchanged.
     */
    private fun setLanguageData() {
        when(languageType) {
            "Kannada" -> {
                relativekannada.setBackgroundResource(R.drawable.lang_bg_select)
                radiokannada.buttonTintList = ColorStateList.valueOf(orange)
                type = "Kannada"
            }
            "English" -> {
                relativeEnglish.setBackgroundResource(R.drawable.lang_bg_select)
                radioEng.buttonTintList = ColorStateList.valueOf(orange)
                type = "English"
            }
            "Hindi" -> {
                relativeHindi.setBackgroundResource(R.drawable.lang_bg_select)
                radiohindi.buttonTintList = ColorStateList.valueOf(orange)
                type = "Hindi"
            }
            "Malayalam" -> {
                relativemalayalam.setBackgroundResource(R.drawable.lang_bg_select)
                radiomalayalam.buttonTintList = ColorStateList.valueOf(orange)
                type = "Malayalam"
            }
            "Tamil" -> {
                relativeTamil.setBackgroundResource(R.drawable.lang_bg_select)
                radioTamil.buttonTintList = ColorStateList.valueOf(orange)
                type = "Tamil"
            }
            "Telugu" -> {
                relativetelugu.setBackgroundResource(R.drawable.lang_bg_select)
                radiotelugu.buttonTintList = ColorStateList.valueOf(orange)
                type = "Telugu"
            }
        }
    }

    /**
     * Wires the back arrow, six language radio buttons and the Continue row. Radio handlers only
     * repaint and update type; nothing reaches the server until Continue is tapped.
     */
    private fun manageClickEvents() {
        imgBackarrowLan.setOnClickListener {
            finish()
        }
        radioEng.setOnClickListener { setEnglishLanguageData() }

        radiohindi.setOnClickListener { setHindiLanguageData() }

        radioTamil.setOnClickListener { setTamilLanguageData() }

        radiokannada.setOnClickListener { setKannadaLanguage() }

        radiomalayalam.setOnClickListener { setMalayalamLanguage() }

        radiotelugu.setOnClickListener { setTeluguLanguage() }

        // Sends whatever type holds at tap time. A user who taps no radio button therefore submits
        // the language that was preselected from storage.
        relativeContinue.setOnClickListener {
            Log.d("languageType: ",type)
            onContinue(type)
        }
    }

    /**
     * Turns the language name into the Locale applied later and the name sent to the server.
     * Locale.ENGLISH comes from the JDK and the rest from Locales. Any name without a branch falls
     * to else, so both locale and languageName become English.
     */
    private fun onContinue(type: String) {
        val locale: Locale
        val languageName:String
        when(type) {
            "Telugu" -> {
                locale = Locales.telugu
                languageName = "Telugu"
            }
            "Tamil" -> {
                locale = Locales.tamil
                languageName = "Tamil"
            }
            "Malayalam" -> {
                locale = Locales.malayalam
                languageName = "Malayalam"
            }
            "English" -> {
                locale = Locale.ENGLISH
                languageName = "English"
            }
            "Kannada" -> {
                locale = Locales.kannada
                languageName = "Kannada"
            }
            "Hindi" -> {
                locale = Locales.hindi
                languageName = "Hindi"
            }
            else -> {
                locale = Locale.ENGLISH
                languageName = "English"
            }
        }
        // The name, not the Locale, is what goes to the server; the Locale travels along only so
        // it can be applied after a successful reply.
        changeLanguage(this, rewardAPI, locale,languageName)
    }

    /**
     * Observes the view model's change-language LiveData with this activity as lifecycle owner, so
     * updates arrive only while the activity is started and the observer is dropped on destroy.
     * Each emitted model's message is logged and shown as a toast.
     */
    private fun callApi() {
        viewModel.changeLanguage(this,rewardAPI).observe(this,
            Observer { languageModel ->
                Log.d("languageModel: ",languageModel.message)
                Toast.makeText(this@NewLanguageActivity, languageModel.message, Toast.LENGTH_SHORT).show()
            }
        )
    }

    /**
     * Marks English as chosen: its row gets lang_bg_select and its radio an orange tint, while all
     * eight other rows get lang_bg and gray tint. Each of the nine rows and nine radios is set
     * exactly once, so the statement order does not affect the result.
     */
    private fun setEnglishLanguageData() {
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

    /**
     * Same repaint with Hindi highlighted. The type value "Hindi" later selects Locales.hindi in
     * onContinue.
     */
    private fun setHindiLanguageData() {
        type = "Hindi"
        relativeHindi.setBackgroundResource(R.drawable.lang_bg_select)
        relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
        relativemarathi.setBackgroundResource(R.drawable.lang_bg)
        relativeTamil.setBackgroundResource(R.drawable.lang_bg)
        relativekannada.setBackgroundResource(R.drawable.lang_bg)
        relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
        relativebengali.setBackgroundResource(R.drawable.lang_bg)
        relativegujarati.setBackgroundResource(R.drawable.lang_bg)
        radiogujarati.buttonTintList = ColorStateList.valueOf(gray)
        radiohindi.buttonTintList = ColorStateList.valueOf(orange)
        relativetelugu.setBackgroundResource(R.drawable.lang_bg)
        radiotelugu.buttonTintList = ColorStateList.valueOf(gray)
        radioEng.buttonTintList = ColorStateList.valueOf(gray)
        radiomarathi.buttonTintList = ColorStateList.valueOf(gray)
        radioTamil.buttonTintList = ColorStateList.valueOf(gray)
        radiokannada.buttonTintList = ColorStateList.valueOf(gray)
        radiomalayalam.buttonTintList = ColorStateList.valueOf(gray)
        radiobengali.buttonTintList = ColorStateList.valueOf(gray)
    }

    /**
     * Tamil variant. The resulting type "Tamil" maps to Locales.tamil when Continue is tapped.
     */
    private fun setTamilLanguageData() {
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

    /**
     * Kannada variant. The type it stores matches the "Kannada" branch of both setLanguageData and
     * onContinue.
     */
    private fun setKannadaLanguage() {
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

    /**
     * Malayalam variant, reached from the radiomalayalam click; onContinue maps its type to
     * Locales.malayalam.
     */
    private fun setMalayalamLanguage() {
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

    /**
     * Telugu variant. Its type "Telugu" is the first branch checked in onContinue and yields
     * Locales.telugu.
     */
    private fun setTeluguLanguage() {
        type = "Telugu"
        relativetelugu.setBackgroundResource(R.drawable.lang_bg_select)
        relativeEnglish.setBackgroundResource(R.drawable.lang_bg)
        relativeHindi.setBackgroundResource(R.drawable.lang_bg)
        relativemarathi.setBackgroundResource(R.drawable.lang_bg)
        relativeTamil.setBackgroundResource(R.drawable.lang_bg)
        relativekannada.setBackgroundResource(R.drawable.lang_bg)
        relativemalayalam.setBackgroundResource(R.drawable.lang_bg)
        relativebengali.setBackgroundResource(R.drawable.lang_bg)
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

    /**
     * Back closes the screen without sending or saving anything, the same as the back-arrow click.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Posts the chosen name and switches the app language only when the server reports success.
     * onContinue passes this activity as activity, which is used for toasts and for saving the
     * name.
     */
    private fun changeLanguage(
        activity: Context,
        rewardAPI: RewardAPI,
        locale: Locale,
        languageName: String
    ) {
        // Connectivity is checked before building any request. When offline, only the no_internet
        // toast is shown and no callback runs.
        if(UtilsDefault.isOnline()) {
            val params = InputParams()
            // The chosen language; it is stored only in the success branch below.
            params.setLang_code(languageName)
            // enqueue returns at once. Retrofit on Android delivers onResponse and onFailure on
            // the main thread, which is why they can start activities and show toasts directly.
            rewardAPI.changeLanguage(params).enqueue(object : Callback<LanguageModel> {
                override fun onResponse(
                    call: Call<LanguageModel>,
                    response: Response<LanguageModel>
                ) {
                    // Retrofit's body() is null for non-2xx replies, so a server error also
                    // reaches the else branch below, just like a reply whose status is not
                    // STATUS_SUCCESS.
                    languageModel = response.body()
                    if (languageModel != null && languageModel!!.status == UtilsDefault.STATUS_SUCCESS) {
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        // CLEAR_TASK combined with NEW_TASK discards the current task.
                        // MainActivity starts as the new root, and no screen built in the old
                        // language stays on the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        // The locale is applied and the name saved only after the server has
                        // confirmed the change. The saved name is kept through UtilsDefault, the
                        // same helper onCreate reads the starting language from.
                        updateLocale(locale)
                        UtilsDefault.setLanguage(activity,languageName)
                        // Closes this screen explicitly once the new MainActivity has been
                        // launched.
                        finish()
                    } else {
                        // The server's message is shown as is; the selection, the stored language
                        // and the current locale stay untouched, so the user can tap Continue
                        // again.
                        Toast.makeText(activity, languageModel?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                // Network or parse failures are logged and the user is asked to try again. The
                // screen stays as it was and nothing is saved.
                override fun onFailure(call: Call<LanguageModel>, t: Throwable) {
                    Log.d(TAG, t.toString())
                    Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                }
            })
        } else{
            // Offline branch: no request is made, and type keeps its value for a later retry.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }
}
