/*
 * Runs a help-request screen: the user fills in name, email, subject and description, can attach
 * images from the system picker, and sends everything through HelpViewModel with the injected
 * RewardAPI. Picked images are shrunk by decodePicked, turned into Base64 PNG text by
 * BitMapToString and gathered as one JSON array string in selectedImages, which the send button
 * passes on unchanged to submitHelp. Each new pick replaces the earlier attachments, and a
 * successful send clears the form and that string. The view model and the injected API are both
 * set up in onViewCreated, before either click handler can run.
 */
package com.velrilio.rewardapp.help

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrilio.rewardapp.R
import com.velrilio.rewardapp.activity.MainActivity
import com.velrilio.rewardapp.application.RewardApplication
import com.velrilio.rewardapp.fragment.BaseFragment
import com.velrilio.rewardapp.help.adapter.AdapterGallery
import com.velrilio.rewardapp.help.view_model.HelpViewModel
import com.velrilio.rewardapp.model.Image
import com.velrilio.rewardapp.model.OutputResponse
import com.velrilio.rewardapp.retrofit.RewardAPI
import com.velrilio.rewardapp.utils.CustomTextViewSemiBold
import com.velrilio.rewardapp.utils.PermissionManager
import com.velrilio.rewardapp.utils.UtilsDefault

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

import javax.inject.Inject

import org.json.JSONArray

/**
 * Needs MainActivity as its host, because onViewCreated casts activity to MainActivity to reach
 * the header and menu views; any other host throws ClassCastException there.
 */
class HelpFragment : BaseFragment(){
    private lateinit var helpViewModel: HelpViewModel
    private lateinit var images: ArrayList<Image>
    /**
     * Request code given to startActivityForResult in openGallery and matched in onActivityResult.
     */
    private val FROM_GALLERY = 100
    /**
     * Folder under the external storage root that openGallery creates if it is missing while
     * storage is mounted.
     */
    private var iconsStoragePath = Environment.getExternalStorageDirectory().toString() + "/Reward/"
    private var sdIconStorageDir = File(iconsStoragePath)
    // JSON array of the picked images, Base64-encoded, sent with the help request
    private val selectedImages = StringBuilder()
    private val OPEN_MEDIA_PICKER = 143
    private var adapter : AdapterGallery? = null
    /**
     * Replaced by a fresh array on every picker result and holds one Base64 string per decoded
     * image.
     */
    private var jsonArrayPhotosDetail : JSONArray? = null
    private var permissionManager : PermissionManager? = null

    /**
     * Filled by the component injection in onViewCreated; as a lateinit property, reading it
     * before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var rewardAPI: RewardAPI

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // create builds the view model straight from the application factory instead of looking it
        // up in a ViewModelStore, so each new view gets a new instance.
        helpViewModel = ViewModelProvider.AndroidViewModelFactory
            .getInstance(activity!!.application).create(HelpViewModel::class.java)
        // Must run before any send, since submitHelp reads rewardAPI.
        RewardApplication.instance.component.inject(this)
        // Shared static flag, set to 1 for this screen; openGallery sets it to 3 while the picker
        // is open.
        MainActivity.mainBack = 1
        /*--------------Side menu icons, with Help highlighted------------*/
        (activity as MainActivity).findViewById<CustomTextViewSemiBold>(R.id.headerName).text = getString(R.string.help)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivMenu).setImageResource(R.mipmap.home)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarnings).setImageResource(R.mipmap.earning)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivEarningHistory).setImageResource(R.mipmap.earninghis)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivProfile).setImageResource(R.mipmap.gender)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLanguage).setImageResource(R.mipmap.language)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivInvite).setImageResource(R.mipmap.invite)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivRate).setImageResource(R.mipmap.rate)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivAbout).setImageResource(R.mipmap.aboutus)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivHelp).setImageResource(R.mipmap.redhelp)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivFAQ).setImageResource(R.mipmap.faq)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLogout).setImageResource(R.mipmap.logout)
        (activity as MainActivity).findViewById<ImageView>(R.id.ivLeaderboard).setImageResource(R.mipmap.promember)

        permissionManager = PermissionManager(activity!!)
        // Lays out the thumbnails of picked images in three columns.
        val layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rvUploadImg).layoutManager = layoutManager

        requireView().findViewById<RelativeLayout>(R.id.relativeSendNow).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val name = requireView().findViewById<EditText>(R.id.edtName).text.toString().trim()
                val email = requireView().findViewById<EditText>(R.id.edtEmail).text.toString().trim()
                val subject = requireView().findViewById<EditText>(R.id.edtSubject).text.toString().trim()
                val description = requireView().findViewById<EditText>(R.id.edtDescription).text.toString().trim()
                // Checks stop at the first failing field, so one tap shows only one error; an
                // empty name with a bad email flags only the name. The values are trimmed, so text
                // made only of spaces counts as empty.
                if (name == "")
                    requireView().findViewById<EditText>(R.id.edtName).setError("Enter name")
                else if (!UtilsDefault.isEmailValid(email))
                    requireView().findViewById<EditText>(R.id.edtEmail).setError("Enter valid email")
                else if (subject == "")
                    requireView().findViewById<EditText>(R.id.edtSubject).setError("Enter subject")
                else if (description == "")
                    requireView().findViewById<EditText>(R.id.edtDescription).setError("Enter description")
                else{
                    // If nothing was picked, selectedImages is empty and an empty string goes out
                    // as uploads.
                    submitHelp(name, email, subject, description, selectedImages.toString())
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.relativeUpload).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // When checkDeviceOS is true, the gallery opens here only if
                // checkStoragePermission already reports a grant; otherwise it can still open
                // later from onRequestPermissionsResult.
                if (permissionManager!!.checkDeviceOS()) {
                    if (permissionManager!!.checkStoragePermission())
                        openGallery()
                } else
                    openGallery()
            }
        })
    }

    private fun submitHelp(name : String, email : String, sub : String, description : String, uploads : String){
        // The progress indicator stays up until the observer gets its first value.
        showProgress()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the requireView calls below run only while a view exists.
        helpViewModel.submitHelp(activity!!, rewardAPI, name, email, sub, description, uploads).observe(
            viewLifecycleOwner, object : Observer<OutputResponse>{
                override fun onChanged(response: OutputResponse?) {
                    hideProgress()
                    // A null response only hides progress and shows no message.
                    if (response != null){
                        // On success the fields and the attachment string are reset so the same
                        // images are not sent again; in both branches the server's message is
                        // shown.
                        if(response.status != null && response.status == UtilsDefault.STATUS_SUCCESS){
                            requireView().findViewById<EditText>(R.id.edtName).setText("")
                            requireView().findViewById<EditText>(R.id.edtEmail).setText("")
                            requireView().findViewById<EditText>(R.id.edtSubject).setText("")
                            requireView().findViewById<EditText>(R.id.edtDescription).setText("")
                            requireView().findViewById<RecyclerView>(R.id.rvUploadImg).visibility = View.GONE
                            selectedImages.clear()
                            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                        } else
                            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }


    private fun openGallery() {
        try {
            // Any exception while checking or creating the folder is caught, so the picker still
            // opens.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && !sdIconStorageDir.exists())
                sdIconStorageDir.mkdir()
        } catch (e: Exception) {
        }
        // Open the Gallery application to select an image
        val photoPickerIntent = Intent()
        photoPickerIntent.type = "image/*"
        // Lets the picker return several images in clipData; a single pick comes back as one URI
        // in data, and onActivityResult handles both forms.
        photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(photoPickerIntent, FROM_GALLERY)
        MainActivity.mainBack = 3
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Only the first grant result is read; request code 106 has to match the code used when
        // storage permission was asked for.
        if (requestCode == 106) {
            try {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) openGallery()
            } catch (e: Exception) {
            }

        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, another request code or a null intent changes nothing, so the earlier
        // attachments stay.
        if (requestCode == FROM_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Resetting all three collections makes a new pick replace the old selection
                    // instead of adding to it.
                    images = ArrayList<Image>()
                    jsonArrayPhotosDetail = JSONArray()
                    selectedImages.clear()
                    val clipData: ClipData? = data.clipData
                    try {
                        if (clipData != null) {
                            // For example, picking three images where the second cannot be decoded
                            // gives a JSON array of two strings and two thumbnails.
                            for (i in 0 until clipData.itemCount) {
                                val item: ClipData.Item = clipData.getItemAt(i)
                                val uri: Uri = item.uri
                                // A file the decoder cannot read is left out.
                                val selectedImage = decodePicked(uri) ?: continue
                                jsonArrayPhotosDetail!!.put(BitMapToString(selectedImage))
                                images.add(Image("add_Image", uri.toString(), false))
                            }
                            // The JSON text is appended only after every item has been encoded. If
                            // a URI throws FileNotFoundException, selectedImages stays empty, the
                            // thumbnails are hidden and the request carries no images.
                            selectedImages.append(jsonArrayPhotosDetail)
                            requireView().findViewById<RecyclerView>(R.id.rvUploadImg).visibility = View.VISIBLE
                            adapter = AdapterGallery(activity!!, images)
                            requireView().findViewById<RecyclerView>(R.id.rvUploadImg).adapter = adapter
                        } else {
                            val imageUri = data.data
                            // If the result has neither clipData nor data, the !! throws
                            // NullPointerException, which the FileNotFoundException handler below
                            // does not catch.
                            val selectedImage = decodePicked(imageUri!!)
                            if (selectedImage != null) {
                                jsonArrayPhotosDetail!!.put(BitMapToString(selectedImage))
                                images.add(Image("add_Image", imageUri.toString(), false))
                            }
                            // If the single image could not be decoded, this appends "[]", the
                            // text of an empty JSONArray, and the list is shown with no
                            // thumbnails.
                            selectedImages.append(jsonArrayPhotosDetail)
                            requireView().findViewById<RecyclerView>(R.id.rvUploadImg).visibility = View.VISIBLE
                            adapter = AdapterGallery(activity!!, images)
                            requireView().findViewById<RecyclerView>(R.id.rvUploadImg).adapter = adapter
                        }
                    } catch (e: FileNotFoundException) {
                        requireView().findViewById<RecyclerView>(R.id.rvUploadImg).visibility = View.GONE
                        Toast.makeText(activity, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Decodes a picked image, halved as often as it takes to keep its longer side within 1280
     * pixels, so several camera photos fit in memory. Both streams are closed once read. Returns
     * null for a file the decoder cannot read.
     */
    private fun decodePicked(uri: Uri): Bitmap? {
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        // If no stream or size is obtained, those values are not positive, the loop below does not
        // run, and the second decode decides the result.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        activity!!.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val options = BitmapFactory.Options().apply { inSampleSize = 1 }
        // Uses integer division; for a 4000x3000 photo, 4000/1 and 4000/2=2000 exceed 1280, while
        // 4000/4=1000 does not, so inSampleSize becomes 4 and the bitmap is about 1000x750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2
        // A second stream is needed because the bounds pass used up the first one; the result is
        // null if the resolver gives no stream or decoding fails.
        return activity!!.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    fun BitMapToString(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect; the output size depends on
        // the image content and the sampled dimensions.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        // Base64.DEFAULT breaks its output into lines with newline characters, and JSONArray
        // escapes those inside the JSON text stored in selectedImages.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }
}
