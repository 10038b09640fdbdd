/*
 * Reads a file's bytes and renders them as Base64, either bare or as a data URI whose MIME type
 * comes from the file extension. toBase64Rfc3548 and toBase64MultipartFileRfc3548 go through
 * bytes, which yields null when the file is missing or unreadable or fails mid-read.
 * toBase64MultipartFile reads the file itself and rethrows any IOException instead.
 */
package com.belvevia.formaintenance.module.common.kt

import Decoder.BASE64Encoder

import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

fun File.toBase64Rfc3548(): String? {
    val bytes = this.bytes
    // Uses the URL-safe alphabet on one line, with no trailing '=' padding.
    return if (bytes != null) Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) else null
}

/**
 * Returns null rather than throwing when the file is missing, unreadable or fails to read. The
 * stream is drained 1024 bytes at a time until read returns -1.
 */
val File.bytes: ByteArray?
    get() {
        try {
            if (this.exists() && this.canRead()) {
                val input = FileInputStream(this)
                val buffer = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                var read = input.read(buf)
                while (read != -1) {
                    buffer.write(buf, 0, read)
                    read = input.read(buf)
                }
                input.close()
                buffer.close()
                return buffer.toByteArray()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

val File.mimeType: String
    get() {
        val extension: String = this.extension
        // The match ignores case, so PHOTO.JPG gives image/jpeg. Any other extension, or none,
        // falls back to image/png.
        return when (extension.toLowerCase()) {
            "bmp" -> "image/bmp"
            "png" -> "image/png"
            "doc" -> "application/msword"
            "pdf" -> "application/pdf"
            "jpg", "jpeg" -> "image/jpeg"
            else -> "image/png"
        }
    }

fun File.toBase64MultipartFileRfc3548(): String? {
    // Null when the bytes can't be read.
    return this.toBase64Rfc3548()?.let { "data:${mimeType};base64,$it" }
}


fun File.toBase64MultipartFile(): String {
    val data: ByteArray

    //读取图片字节数组
    try {
        val input = FileInputStream(this)
        // Reads to the end of the file, however many reads that takes.
        data = input.readBytes()
        input.close()
    } catch (e: IOException) {
        e.printStackTrace()
        // A failed read is the caller's error, not an empty or null payload.
        throw e
    }

    //对字节数组Base64编码
    return "data:${mimeType};base64,${BASE64Encoder().encode(data)}"
}
