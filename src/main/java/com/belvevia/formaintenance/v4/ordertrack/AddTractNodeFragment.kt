/*
 * Lets the user write a tracking note for an order and attach up to six images, then submits it as
 * a track record. The Finish button is enabled only while the note text is non-empty. On submit,
 * each chosen image is compressed into a cache JPEG and uploaded, and its returned URL is
 * collected in imageUrls. Once every upload succeeds, createTractRecord is called with orderNum,
 * the text and the URLs as JSON, and on success onUpdate is called and the fragment is popped. The
 * caller must set orderNum before submit runs or a record succeeds, because both paths dereference
 * it with !!.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.belvevia.formaintenance.module.common.util.ImageCompress
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.ordertrack.presenter.AddTractNodePresenter
import com.belvevia.formaintenance.widget.mplayout.MessageChangeListener
import com.belvevia.formaintenance.widget.mplayout.MessagePushItemListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.net.exception.ResultCodeException
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import io.reactivex.Observable
import kotlinx.android.synthetic.main.qd_frag_order_tract_push.view.*
import java.io.File

/**
 * Implementing IPicker lets this fragment be passed to ImagePickerManager.showDialog and
 * showPreview as the host whose activity results are forwarded back.
 */
class AddTractNodeFragment : BaseFragmentV4<AddTractNodeContract.Presenter>(),
        AddTractNodeContract.View, IPicker {

    override fun createPresenter(): AddTractNodeContract.Presenter? {
        return AddTractNodePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_order_tract_push
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Finish starts disabled because the note is empty until the message listener reports
        // text.
        view.tvFinish.isEnabled = false
        setListener()
    }

    private fun setListener() {
        view.tvBack.setThrottleOnClickListener {
            pop()
        }
        view.tvFinish.setThrottleOnClickListener {
            submit()
        }

        view.layoutMessagePush.setMessageChangeListener(object : MessageChangeListener {
            override fun onMessageChange(text: String?, images: MutableList<String>?) {
                // Only the text decides the button state, so images without text leave Finish
                // disabled.
                if (TextUtils.isEmpty(text)) {
                    view.tvFinish.setTextColor(
                            ContextCompat.getColor(
                                    activity!!, R.color.qd_text_label3
                            )
                    )
                    view.tvFinish.isEnabled = false
                } else {
                    view.tvFinish.setTextColor(
                            ContextCompat.getColor(
                                    activity!!, R.color.qd_companyOrange
                            ))
                    view.tvFinish.isEnabled = true
                }
            }
        })

        // This callback is registered at setup; onImageAdd later sets a different callback before
        // opening the picker, and that one ignores previews.
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: ArrayList<ImageItem>) {
                view.layoutMessagePush.setOriginImages(
                        images.mapTo(ArrayList<String>()) { it.path })
            }

            override fun onPreviewed(images: ArrayList<ImageItem>) {
                view.layoutMessagePush.setOriginImages(
                        images.mapTo(ArrayList<String>()) { it.path })
            }

        })

        view.layoutMessagePush.setMessagePushItemListener(
                object : MessagePushItemListener {
                    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
                    override fun onImageAdd() {
                        // The picker needs the camera and storage, so all three permissions are
                        // requested together and a denial only shows a toast.
                        JBTPermissionUtils.checkPermission(activity, arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), object : PermissionListener {
                            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                                showToast("没有授权无法使用该功能")
                            }

                            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                                // at most 6 images in total, counting the ones already added
                                ImagePicker.getInstance().apply {
                                    isCrop = false
                                    // The limit counts images already in the layout, e.g. 2
                                    // present gives selectLimit 4 and 6 present gives 0.
                                    selectLimit = 6 - view.layoutMessagePush.getImageCount()
                                }

                                ImagePickerManager.setCallBack(object :
                                        CallBack {
                                    override fun onSelected(images: ArrayList<ImageItem>?) {
                                        // A null selection becomes an empty list, so
                                        // setOriginImages always receives a list.
                                        view.layoutMessagePush.setOriginImages(
                                                images?.mapTo(ArrayList<String>()) { it.path } ?: ArrayList())
                                    }

                                    override fun onPreviewed(images: ArrayList<ImageItem>?) {}
                                })

                                ImagePickerManager.showDialog(this@AddTractNodeFragment)
                            }
                        })
                    }

                    // Plain paths are wrapped as ImageItem objects for the preview, which opens at
                    // the tapped position; a null list previews nothing.
                    override fun onImagePre(images: List<String>?, position: Int) {
                        ImagePickerManager.showPreview(this@AddTractNodeFragment,
                                images?.mapTo(ArrayList<ImageItem>()) { s ->
                                    ImageItem().apply { path = s }
                                } ?: ArrayList(), position, false
                        )
                    }
                })
    }

    override fun getProgressView(): ProgressView {
        return this
    }

    /**
     * Called with orderNum after a record is created, whether through createTractRecordSuccess or
     * through submit.
     */
    var onUpdate: ((String) -> Unit)? = null
    var orderNum: String? = null

    override fun createTractRecordSuccess() {
        // Throws if orderNum was never set.
        onUpdate?.invoke(orderNum!!)
        pop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding is needed so the picker can deliver camera or gallery results to the
        // registered callback.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    private var blockUpload: Boolean = false
    private val imageUrls = ArrayList<String>()
    private fun submit() {
        // Both fields are reset so a repeated submit does not carry URLs over from an earlier
        // attempt.
        blockUpload = false
        imageUrls.clear()
        val uploadList = ArrayList<Observable<UploadImageResp>>()
        // compress each image into a cache file, upload it, then drop the cache file
        // the index keeps the cache names of images compressed within one millisecond apart
        view.layoutMessagePush.getImages().forEachIndexed { index, file ->
            val des = File(context!!.cacheDir, System.currentTimeMillis().toString() + "_" + index + ".jpg")
            val deal = Observable.just(file).map {
                val options = ImageCompress.CompressOptions()
                options.imgFormat = Bitmap.CompressFormat.JPEG
                options.uri = Uri.fromFile(File(it))
                options.destFile = des
                // The map emits the destination file rather than the original path, so the upload
                // sends the compressed copy.
                ImageCompress.qualityCompress(it, des)
                des
            }.flatMap {
                AppProperty.repository.uploadImage(it)
            }.flatMap {
                // The cache file is removed before the result is checked, so it is dropped on both
                // success and failure.
                if (des.exists()) des.delete()
                // A failed upload becomes an error wrapping the response, which ends the whole
                // chain before any record is created.
                if (it.isSuccess) {
                    it.url?.apply {
                        // A successful response with a null url adds nothing, so pictureLink can
                        // hold fewer URLs than images were chosen.
                        imageUrls.add(this)
                    }
                    Observable.just(it)
                } else Observable.error(ResultCodeException(it))
            }
            uploadList.add(deal)
        }
        // the record is created only after every image has been uploaded
        val upload = if (uploadList.isNotEmpty()) {
            // zip waits for one result from each upload, e.g. three images give three streams and
            // one combined emission; the zipped value is unused and only triggers record creation.
            Observable.zip(uploadList) {
                true
            }.flatMap {
                AppProperty.repository.createTractRecord(
                        orderNum = orderNum!!,
                        content = view.edtContent.getValue(),
                        pictureLink = imageUrls.toJson()
                )
            }
        } else {
            // With no images, imageUrls stays empty and the record is created at once with an
            // empty JSON list.
            AppProperty.repository.createTractRecord(
                    orderNum = orderNum!!,
                    content = view.edtContent.getValue(),
                    pictureLink = imageUrls.toJson()
            )
        }
        // Binding to the lifecycle keeps the chain tied to this fragment's lifecycle, and the
        // observer gets the fragment as its view.
        upload.subscribeLifecycle(
                bindLifecycle(),
                object : UiObserver<BaseV1Resp>(this) {
                    override fun onNext(t: BaseV1Resp) {
                        super.onNext(t)
                        // On success the caller is notified with orderNum and the fragment closes,
                        // the same as createTractRecordSuccess.
                        onUpdate?.invoke(orderNum!!)
                        pop()
                    }
                }
        )
    }
}
