/*
 * Shows the images that the media store lists under the app's storage folder as a two-column grid.
 * Each row has a menu to share the image, set it as wallpaper or delete it, and an edit mode lets
 * the user select several images and delete them together. Loading starts from
 * onCreateOptionsMenu, after the edit, cancel and all items are looked up and hidden:
 * LoadAlbumTask fills the companion albumList in the background and installs a new AlbumAdapter on
 * the UI thread. The selection lives in selectedList and editState, and toggleSelection,
 * onBackPressed and DeleteFilesTask each reset both together with the toolbar items, title and
 * delete button. When the grid is empty, tapping the placeholder asks for storage permission,
 * picks an image with ImageChooserManager, crops it with CropImage and passes the cropped Uri to
 * PhotoMakingActivity.
 */
package com.draronor.hd.vehiclehdphotoframes.vq2.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Vibrator
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.kbeanie.imagechooser.api.ImageChooserListener
import com.kbeanie.imagechooser.api.ImageChooserManager
import com.draronor.hd.vehiclehdphotoframes.adsmanager.MyApplication
import com.draronor.hd.vehiclehdphotoframes.core.management.AlertDialogHelper
import com.draronor.hd.vehiclehdphotoframes.core.management.FileStorage
import com.draronor.hd.vehiclehdphotoframes.core.management.PermissionManager
import com.draronor.hd.vehiclehdphotoframes.core.management.RecyclerItemTouchListener
import com.draronor.hd.vehiclehdphotoframes.core.management.ScreenUtils
import com.draronor.hd.vehiclehdphotoframes.network.model.ValueHolder
import com.draronor.hd.vehiclehdphotoframes.vq2.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.io.IOException
import java.text.DateFormat

/**
 * Implements ImageChooserListener, so picked images arrive through onImageChosen. The album list
 * and its adapter live in the companion object rather than in the instance.
 */
class PhotoGridActivity : BaseActivity(), ImageChooserListener {

  ////////////////////////////////////////////////////////////
  /// Adapter Start
  ////////////////////////////////////////////////////////////
  private var editState = false
  /**
   * Read from the launching intent in onCreate. When true, LoadAlbumTask opens imgFilePath in
   * ImageViewActivity and finishes this activity once loading ends.
   */
  private var fromFrames: Boolean? = false
  private var imgFilePath: String? = ""
  /**
   * Measured in onCreate and passed to WallpaperManager.suggestDesiredDimensions by
   * setAsWallpaper.
   */
  private var screenWidth = 0
  private var screenHeight = 0

  /**
   * Items marked for deletion, matched by ValueHolder equality with albumList entries. The per-row
   * delete menu also adds its item here before it runs DeleteFilesTask.
   */
  private var selectedList = ArrayList<ValueHolder>()

  // The views of activity_viewfile
  private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
  private val image_recyclerview by lazy { findViewById<RecyclerView>(R.id.image_recyclerview) }
  private val relNoImage by lazy { findViewById<View>(R.id.relNoImage) }
  private val imgDelete by lazy { findViewById<View>(R.id.imgDelete) }
  private val rel_main by lazy { findViewById<View>(R.id.rel_main) }
  private val relSnackBar by lazy { findViewById<View>(R.id.relSnackBar) }

  /**
   * Queries the media store off the UI thread behind a progress dialog that cannot be cancelled,
   * then shows either the grid or the empty placeholder.
   */
  @SuppressLint("StaticFieldLeak")
  private inner class LoadAlbumTask : AsyncTask<Void, Void, Void>() {
    private lateinit var folder: File
    private var progressDialog: ProgressDialog? = null

    override fun onPreExecute() {
      super.onPreExecute()

      progressDialog = ProgressDialog(this@PhotoGridActivity)
      progressDialog!!.setCancelable(false)
      progressDialog!!.setMessage("Loading Pl's Wait ...")
      progressDialog!!.show()
      // The folder is resolved here on the UI thread before doInBackground reads it. Because it is
      // lateinit, doInBackground depends on this step having run first.
      folder = FileStorage.INSTANCE.getFolder(this@PhotoGridActivity.applicationContext, MyApplication.appTitle)

    }

    override fun doInBackground(vararg arg0: Void): Void? {
      loadImages(folder)
      return null
    }

    override fun onPostExecute(result: Void?) {
      super.onPostExecute(result)

      // This is the fresh list that loadImages assigned during doInBackground.
      val albumList = PhotoGridActivity.albumList!!
      if (albumList.size != 0) {

        relNoImage!!.visibility = View.GONE
        image_recyclerview!!.visibility = View.VISIBLE
        if (editItem != null) editItem!!.isVisible = true
        // A new adapter is made on every load and stored in the companion object, where
        // refreshAdapter notifies it.
        albumAdapter = AlbumAdapter()
        image_recyclerview.adapter = albumAdapter

      } else {
        relNoImage!!.visibility = View.VISIBLE
        image_recyclerview!!.visibility = View.GONE
        if (editItem != null) editItem!!.isVisible = false
      }
      // In the fromFrames case the grid is skipped: the given file opens right away and this
      // activity closes.
      if (fromFrames!!) {
        startActivityForResult(Intent(this@PhotoGridActivity, ImageViewActivity::class.java)
            .putExtra("imgFilePath", imgFilePath).putExtra("fromFrames", fromFrames!!), 103)
        this@PhotoGridActivity.finish()
      }
      progressDialog!!.dismiss()

    }

  }

  /**
   * Replaces albumList with the MediaStore rows whose DATA path contains the folder path anywhere,
   * newest DATE_TAKEN first. A folder /a/b becomes the pattern %/a/b%, which matches any path
   * containing /a/b.
   */
  private fun loadImages(folder: File) {

    albumList = ArrayList()
    val projection = arrayOf(
        MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_TAKEN)
    val selection = MediaStore.Images.ImageColumns.DATA + " like ?"
    val selectionArgs = arrayOf("%$folder%")
    val sortOrder = "" + MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"

    // The !! throws if the resolver returns null. A cursor with no rows skips the loop and leaves
    // albumList empty.
    val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)!!
    if (cursor.moveToFirst()) {

      val sizeColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
      val dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
      val titleColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)
      val dateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)

      do {
        val picture = ValueHolder()
        // intValue holds the size in bytes, firstString the file path, secondString the title and
        // longValue the date taken in milliseconds. bindHolder, the row menu and DeleteFilesTask
        // read these same fields.
        picture.intValue = cursor.getInt(sizeColumn)
        picture.firstString = cursor.getString(dataColumn)
        picture.secondString = cursor.getString(titleColumn)
        picture.longValue = cursor.getLong(dateColumn)

        // Only list entries whose file still exists on disk
        if (File(picture.firstString).exists()) albumList!!.add(picture)

      } while (cursor.moveToNext())

    }
    cursor.close()

  }

  /**
   * Reads albumList directly on each call, so changes to the list appear only after refreshAdapter
   * calls notifyDataSetChanged.
   */
  inner class AlbumAdapter internal constructor() : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    override fun getItemCount(): Int {
      return albumList!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AlbumViewHolder {
      return createHolder(viewGroup, i)
    }

    override fun onBindViewHolder(albumViewHolder: AlbumViewHolder, i: Int) {
      bindHolder(albumViewHolder, i)
    }


    fun createHolder(parent: ViewGroup, position: Int): AlbumViewHolder {
      val context = this@PhotoGridActivity
      val inflater = LayoutInflater.from(context)
      val postView = inflater.inflate(R.layout.fragment_item_album, parent, false)
      return AlbumViewHolder(postView)
    }

    /**
     * Highlights the row when it is selected, loads its thumbnail with Glide, and wires the row's
     * tap and menu.
     */
    fun bindHolder(holder: AlbumViewHolder, position: Int) {
      var imgUrl = ""

      // A failure here, such as a null firstString, is only logged, and imgUrl keeps its initial
      // value.
      try {
        imgUrl = albumList!![holder.adapterPosition].firstString!!

      } catch (e: Exception) {
        e.printStackTrace()
      }


      // Selection is checked by equality against selectedList, so after each refresh the highlight
      // follows the current selection.
      if (selectedList.contains(albumList!![position])) {
        holder.frameLayout.setBackgroundColor(ContextCompat.getColor(this@PhotoGridActivity.applicationContext, R.color.color_theme_album))
      } else {

        holder.frameLayout.setBackgroundColor(ContextCompat.getColor(this@PhotoGridActivity.applicationContext, android.R.color.transparent))
      }
      Glide.with(this@PhotoGridActivity)
          .asBitmap()
          .load(imgUrl)
          .apply(RequestOptions().centerCrop())
          .into(ThumbnailTarget(holder, holder.imageView))

      holder.viewClick.setOnClickListener {
        // in edit mode a tap selects the picture (RecyclerItemTouchListener) and opens nothing
        if (editState) return@setOnClickListener
        startActivityForResult(Intent(this@PhotoGridActivity, ImageViewActivity::class.java)
            .putExtra("mPosition", position), 103)
      }
      // Any failure below is swallowed, and the fields not yet set keep whatever text the recycled
      // row already had.
      try {

        holder.titleView.text = albumList!![holder.adapterPosition].secondString
        // The date is formatted in the default locale's date style, and formatSize receives the
        // byte count.
        holder.dateView.text = DateFormat.getDateInstance().format(albumList!![holder.adapterPosition].longValue)
        holder.sizeView.text = FileStorage.INSTANCE.formatSize(albumList!![holder.adapterPosition].intValue!!)
      } catch (e: Exception) {
      }

      // Each bind rebuilds the row menu, with a listener bound to this position's item.
      setupMenu(holder.toolbar, R.menu.view_album, MenuClickListener(albumList!![position]))
    }

    /**
     * Clearing the menu first stops a recycled row from piling up duplicate menu items when it is
     * bound again.
     */
    private fun setupMenu(toolbar: Toolbar, menuRes: Int, listener: MenuClickListener) {

      toolbar.menu.clear()
      toolbar.inflateMenu(menuRes)
      toolbar.setOnMenuItemClickListener(listener)

    }

    inner class AlbumViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
      val imageView: ImageView = view.findViewById(R.id.squareImageView)
      val frameLayout: FrameLayout = view.findViewById(R.id.frameLayout)
      val viewClick: View = view.findViewById(R.id.viewClick)
      val titleView: TextView = view.findViewById(R.id.list_item_image_title)
      val sizeView: TextView = view.findViewById(R.id.list_item_image_size)
      val dateView: TextView = view.findViewById(R.id.list_item_image_date)
      val toolbar: Toolbar = view.findViewById(R.id.list_item_video_toolbar)

    }


    /**
     * Handles one row's menu actions for its captured item, and returns false for every item.
     */
    private inner class MenuClickListener(val imgModel: ValueHolder) : Toolbar.OnMenuItemClickListener {

      override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {

          R.id.action_set_wallpaper -> {

            val builder = AlertDialog.Builder(this@PhotoGridActivity)
            builder.setTitle("Do You Want to Set Image As Wallpaper?")

            builder.setPositiveButton("Yes") { dialog, which -> setAsWallpaper(imgModel) }

            builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }

            builder.show()


          }
          R.id.action_delete -> {

            // Single-item delete reuses the batch path: the item is appended to selectedList, so
            // DeleteFilesTask deletes it along with whatever else selectedList holds at that
            // moment.
            alertHelper!!.showDialogWithNegative(resources.getString(R.string.confirm_delete), resources.getString(R.string.delete_file), "DELETE", "CANCEL", false, object : AlertDialogHelper.AlertDialogListener {
              override fun onPositive() {
                selectedList.add(imgModel)
                DeleteFilesTask().execute()
              }

              override fun onNegative() {

              }

              override fun onNeutral() {

              }
            })
          }

          R.id.action_share -> {

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"

            val appName = resources.getString(R.string.app_name)
            intent.putExtra(Intent.EXTRA_SUBJECT, appName)
            intent.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this small but powerful photo editing application and create some mesmerising photo with '" + appName + "' at\n" + "https://play.google.com/store/apps/details?id=" + packageName + "\n" + "This photo has been shared with you...\n")

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imgModel.firstString)))

            startActivity(Intent.createChooser(intent, "Share Via"))

          }
        }
        return false
      }

    }

  }

  /**
   * Decodes the whole file into a bitmap and sets it as the wallpaper. Only an IOException is
   * caught, and it shows an error toast.
   */
  private fun setAsWallpaper(imgModel: ValueHolder) {
    try {
      val wm = WallpaperManager.getInstance(applicationContext)
      wm.setBitmap(BitmapFactory.decodeFile(imgModel.firstString))
      wm.suggestDesiredDimensions(screenWidth, screenHeight)
      Toast.makeText(applicationContext, resources.getString(R.string.set_wall_msg), Toast.LENGTH_SHORT).show()
    } catch (e: IOException) {
      Toast.makeText(applicationContext, "Sorry! An error occurred.", Toast.LENGTH_SHORT).show()
    }

  }

  private fun scanAndRemove(fileName: String) {
    // Removes the deleted file's entry from the media store
    MediaScannerConnection.scanFile(this, arrayOf(fileName), null,
        object : MediaScannerConnection.OnScanCompletedListener {
          // The media store entry is deleted only when the scan returns a content Uri for the
          // path.
          override fun onScanCompleted(path: String, uri: Uri?) {

            if (uri != null) {
              applicationContext.contentResolver.delete(uri, null, null)
            }
          }
        })
  }

  /**
   * Adds or removes albumList[indx] from the selection and shows the count over the total, so 3
   * chosen out of 10 gives " 3 / 10 ". Deselecting the last item leaves edit mode and restores the
   * menu items, title and delete button.
   */
  private fun toggleSelection(indx: Int) {

    if (selectedList.contains(albumList!![indx])) {
      selectedList.remove(albumList!![indx])
    } else {
      selectedList.add(albumList!![indx])
    }

    if (selectedList.size > 0) {
      actionBar!!.setTitle(" " + selectedList.size + " / " + albumList!!.size + " ")
      imgDelete!!.visibility = View.VISIBLE

    } else {
      editState = false
      imgDelete!!.visibility = View.GONE
      editItem!!.isVisible = true
      cancelItem!!.isVisible = false
      allItem!!.isVisible = false
      selectedList.clear()
      actionBar!!.setTitle("Albums")
    }

    refreshAdapter()
  }

  /**
   * albumAdapter is created by LoadAlbumTask, so this throws if it runs before a load has
   * finished.
   */
  private fun refreshAdapter() {
    albumAdapter!!.notifyDataSetChanged()
  }


  ////////////////////////////////////////////////////////////
  /// Toolbar Start
  ////////////////////////////////////////////////////////////

  private var actionBar: ActionBar? = null
  private val TAG = "PhotoGridActivity"

  /**
   * Looked up in onCreateOptionsMenu. Edit shows when albums exist and edit mode is off; cancel
   * and all show only in edit mode.
   */
  private var editItem: MenuItem? = null
  private var cancelItem: MenuItem? = null
  private var allItem: MenuItem? = null
  private var vibrator: Vibrator? = null
  private var alertHelper: AlertDialogHelper? = null

  /**
   * Besides building the menu, this starts a new LoadAlbumTask each time it runs.
   */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {

    menuInflater.inflate(R.menu.menu_multi_select, menu)

    editItem = menu.findItem(R.id.action_edit)
    editItem!!.isVisible = false
    cancelItem = menu.findItem(R.id.action_cancel)
    cancelItem!!.isVisible = false
    allItem = menu.findItem(R.id.action_all)
    allItem!!.isVisible = false

    LoadAlbumTask().execute()
    return true
  }

  @SuppressLint("RestrictedApi")
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> onBackPressed()
      // Copies every album item into the selection. With an empty album the title, delete button
      // and grid are left untouched.
      R.id.action_all -> {
        selectedList.clear()
        for (model in albumList!!) selectedList.add(model)
        if (selectedList.size > 0) {
          actionBar!!.setTitle(" " + selectedList.size + " / " + albumList!!.size + " ")
          imgDelete!!.visibility = View.VISIBLE
          refreshAdapter()
        }
      }
      // Entering edit mode replaces selectedList with a new empty list and shows " 0 / N ".
      // Tapping edit while already in edit mode does nothing.
      R.id.action_edit -> when (editState) {
        false -> {
          selectedList = java.util.ArrayList<ValueHolder>()
          editState = true
          editItem!!.isVisible = false
          cancelItem!!.isVisible = true
          allItem!!.isVisible = true

          actionBar!!.setTitle(" " + selectedList.size + " / " + albumList!!.size)

        }
        true -> {
        }
      }
      // Cancel uses the same exit path as the back button.
      R.id.action_cancel -> onBackPressed()
    }
    return true
  }


  ////////////////////////////////////////////////////////////
  /// Photo Start
  ////////////////////////////////////////////////////////////
  private var photoHelper: ImageChooserManager? = null

  /**
   * Restores the chooser type. imagePath is read here only when the bundle holds
   * "activity_result_over"; otherwise the value onCreate read from "orig" stays.
   */
  override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
    super.onRestoreInstanceState(savedInstanceState)
    if (savedInstanceState != null && savedInstanceState.containsKey("chooser_type")) {
      chooserType = savedInstanceState.getInt("chooser_type")
    }
    if (savedInstanceState != null && savedInstanceState.containsKey("activity_result_over")) {
      imagePath = savedInstanceState.getString("orig")
    }
  }

  /**
   * Keeps the chooser type and the pending image path across recreation, so recreateHelper can
   * rebuild the chooser.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("chooser_type", chooserType)
    outState.putString("orig", imagePath)
  }

  private fun pickImage() {
    // chooserType is in the companion object, so every instance of this activity shares it.
    chooserType = 291
    val photoHelper = ImageChooserManager(this, 291, true)
    this.photoHelper = photoHelper
    photoHelper.setImageChooserListener(this@PhotoGridActivity)
    try {
      // choose() returns the path the chooser will use, which is kept for reinitialize. Any
      // exception is only logged.
      imagePath = photoHelper.choose()
    } catch (ex: IllegalArgumentException) {
      ex.printStackTrace()
    } catch (ex: Exception) {
      ex.printStackTrace()
    }

  }

  override fun onImageChosen(image: com.kbeanie.imagechooser.api.ChosenImage) {
    Log.d(javaClass.name, "onImageChosen: " + image.filePathOriginal)
    imagePath = image.filePathOriginal
    CropImage.activity(Uri.parse("file://" + image.filePathOriginal))
        .setGuidelines(CropImageView.Guidelines.ON).start(this)

  }

  /**
   * Results with several images are ignored.
   */
  override fun onImagesChosen(images: com.kbeanie.imagechooser.api.ChosenImages) {
  }

  // Rebuilds the chooser when the activity was recreated while picking
  private fun recreateHelper() {
    photoHelper = ImageChooserManager(this, chooserType, true)
    photoHelper!!.setImageChooserListener(this@PhotoGridActivity)
    photoHelper!!.reinitialize(imagePath)
  }

  /**
   * The toast is posted through runOnUiThread, so it shows on the UI thread whichever thread calls
   * onError.
   */
  override fun onError(reason: String) {
    runOnUiThread { Toast.makeText(this@PhotoGridActivity, reason, Toast.LENGTH_LONG).show() }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 291 and 294 come back from the image chooser, 203 from the cropper
    if (resultCode == Activity.RESULT_OK &&
        (requestCode == 291 ||
            requestCode == 294)) {

      // submit needs a helper, so a null one is first rebuilt from chooserType and imagePath.
      if (photoHelper == null) {
        recreateHelper()
      }
      photoHelper!!.submit(requestCode, data)
    } else if (requestCode == 203) {
      val result = CropImage.getActivityResult(data)
      if (resultCode == Activity.RESULT_OK) {
        // The cropped image's Uri goes to PhotoMakingActivity as a string extra, and this activity
        // then finishes.
        val resultUri = result.uri

        val intent = Intent(this@PhotoGridActivity, PhotoMakingActivity::class.java)
        intent.putExtra("resultURI", resultUri.toString())
        startActivity(intent)
        finish()
      }
    }

    // A result code of 103 switches to the empty placeholder, whatever the request code.
    if (resultCode == 103) {
      relNoImage!!.visibility = View.VISIBLE
      image_recyclerview!!.visibility = View.GONE
    }

  }

  /**
   * Original path of the picked image, saved under "orig" in the instance state.
   */
  private var imagePath: String? = null


  /**
   * In edit mode, back only leaves edit mode and clears the selection; otherwise the activity
   * finishes.
   */
  override fun onBackPressed() {
    if (editState) {
      editState = false
      cancelItem!!.isVisible = false
      allItem!!.isVisible = false
      editItem!!.isVisible = true
      imgDelete!!.visibility = View.GONE
      actionBar!!.setTitle("Albums")
      selectedList.clear()
      refreshAdapter()
    } else {

      finish()
      super.onBackPressed()
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_viewfile)
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("chooser_type")) {
        chooserType = savedInstanceState.getInt("chooser_type")
      }
      if (savedInstanceState.containsKey("orig")) {
        imagePath = savedInstanceState.getString("orig")
      }
    }
    screenWidth = ScreenUtils.getScreenWidth(this)
    screenHeight = ScreenUtils.getScreenHeight(this)

    toolbar.title = "Albums"
    setSupportActionBar(toolbar)
    actionBar = supportActionBar
    assert(actionBar != null)
    actionBar!!.setDisplayHomeAsUpEnabled(true)
    vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
    // Taps reach toggleSelection only in edit mode. Outside edit mode, the row's own viewClick
    // listener opens the image.
    image_recyclerview!!.addOnItemTouchListener(RecyclerItemTouchListener(this, image_recyclerview, object : RecyclerItemTouchListener.ItemClickCallback {
      override fun onItemClick(p: Int) {
        if (editState) {
          toggleSelection(p)
        }
      }

      override fun onItemLongClick(p: Int) {

      }
    }))

    alertHelper = AlertDialogHelper(this@PhotoGridActivity)
    try {
      // extras!! throws when the intent has no extras, and the catch then leaves both fields at
      // their defaults.
      fromFrames = intent.extras!!.getBoolean("fromFrames", false)
      imgFilePath = intent.extras!!.getString("imgFilePath")
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // Tapping the background while in edit mode leaves edit mode through onBackPressed.
    rel_main.setOnClickListener {
      if (editState) this@PhotoGridActivity.onBackPressed()
    }

    imgDelete!!.visibility = View.GONE
    imgDelete!!.backgroundTintList = resources.getColorStateList(R.color.color_theme_album)
    imgDelete!!.setOnClickListener {
      alertHelper!!.showDialogWithNegative(resources.getString(R.string.confirm_delete), resources.getString(R.string.delete_file), "DELETE", "CANCEL", false, object : AlertDialogHelper.AlertDialogListener {
        override fun onPositive() {
          // If the user confirms with nothing selected, no task starts.
          if (selectedList.size > 0) {
            DeleteFilesTask().execute()
          }
        }

        override fun onNegative() {
        }

        override fun onNeutral() {

        }
      })
    }

    // The empty placeholder starts the pick flow, which runs only after storage permission is
    // granted.
    relNoImage!!.setOnClickListener {

      PermissionManager.requestStoragePermissions(this@PhotoGridActivity, relSnackBar!!, getString(R.string.permission_read_external_storage_rationale),
          object : PermissionManager.PermissionSuccessCallback {
            override fun onPermissionGranted() {
              pickImage()
            }
          })
    }

    // The grid starts out visible with two columns, and LoadAlbumTask switches to the placeholder
    // if no images are found.
    relNoImage!!.visibility = View.GONE
    image_recyclerview!!.visibility = View.VISIBLE
    image_recyclerview!!.setLayoutManager(GridLayoutManager(applicationContext, 2, LinearLayoutManager.VERTICAL, false
    ))
  }

  /**
   * Deletes each selected file in the background, then on the UI thread drops the files from
   * albumList and resets edit mode.
   */
  @SuppressLint("StaticFieldLeak")
  inner class DeleteFilesTask : AsyncTask<Void, Void, Void>() {
    private var progressDialog: ProgressDialog? = null

    override fun onPreExecute() {
      progressDialog = ProgressDialog(this@PhotoGridActivity)
      progressDialog!!.isIndeterminate
      progressDialog!!.setMessage("Pl's Wait")
      progressDialog!!.setCancelable(false)
      progressDialog!!.show()
    }

    override fun doInBackground(vararg p0: Void): Void? {
      for (i in 0 until selectedList.size) {
        val file = File(selectedList[i].firstString)
        // Only files that were actually deleted have their media store entry removed, but every
        // selected item is removed from albumList in onPostExecute either way.
        if (file.delete()) {
          scanAndRemove(selectedList[i].firstString!!)
        }
      }
      return null
    }

    override fun onPostExecute(result: Void?) {
      super.onPostExecute(result)

      val albumList = PhotoGridActivity.albumList!!
      // removeAll matches by equality, the same way the selection does.
      albumList.removeAll(selectedList)

      progressDialog!!.dismiss()

      editState = false
      editItem!!.isVisible = true
      cancelItem!!.isVisible = false
      allItem!!.isVisible = false
      imgDelete!!.visibility = View.GONE
      selectedList.clear()
      actionBar!!.setTitle("Albums")
      refreshAdapter()

      // When the album becomes empty, the placeholder shows and the edit item is hidden.
      if (PhotoGridActivity.albumList!!.size == 0) {
        relNoImage!!.visibility = View.VISIBLE
        image_recyclerview!!.visibility = View.GONE

        editItem!!.isVisible = false
      }


    }
  }

  /**
   * albumAdapter and albumList are public static state: they outlive any single activity instance,
   * and each load replaces the list.
   */
  companion object {

    var albumAdapter: AlbumAdapter? = null

    var albumList: ArrayList<ValueHolder>? = null
    @SuppressLint("StaticFieldLeak")
    private var chooserType: Int = 0
  }

}
