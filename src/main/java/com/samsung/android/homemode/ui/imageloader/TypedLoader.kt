/*
 * One loader class serves four chain steps: local and default loading, each for Lottie or SVG,
 * chosen by the type given at construction. Local Lottie reads a raw JSON resource, sets it as the
 * animation and, when a "scenes" array is present, picks the frame range for the requested type
 * and starts playback. Local SVG looks up a drawable by name in another installed application's
 * resources. The default steps show defaultResId, or clear the view when it is 0, and are meant to
 * end a chain.
 */
package com.samsung.android.homemode.ui.imageloader

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics

import androidx.appcompat.content.res.AppCompatResources

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import app.log.HomeModeLog
import com.samsung.android.homemode.infra.glide.AnimationStarter
import com.samsung.android.homemode.ui.utils.getRawResource

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

class TypedLoader(
    private val loaderType: Int,
) : BaseLoader() {
    companion object {
        const val TYPE_LOCAL_LOTTIE = 2
        const val TYPE_LOCAL_SVG = 3
        const val TYPE_DEFAULT_LOTTIE = 0
        const val TYPE_DEFAULT_SVG = 1
    }

    /**
     * Applies the frame range and repeat count of the first scene matching the given type.
     */
    private fun applyScene(
        scenes: JsonElement,
        imageView: LottieAnimationView,
        type: String,
    ) {
        // Scenes must be a JSON array of objects, or asJsonArray throws and the caller's catch
        // returns false. For example, with type "on", the entry
        // {"type":"on","startFrame":0,"endFrame":30,"loop":-1} sets frames 0 to 30 and repeatCount
        // -1. When no entry matches, the frames are left unchanged.
        for (scene in scenes.asJsonArray) {
            val sceneJson = scene.asJsonObject
            val typeElement = sceneJson.get("type")
            if (typeElement != null && type == typeElement.asString) {
                val startElement = sceneJson.get("startFrame")
                val endElement = sceneJson.get("endFrame")
                val loopElement = sceneJson.get("loop")
                // A matching scene that lacks either frame bound is skipped, and the search goes
                // on to later entries.
                if (startElement != null && endElement != null) {
                    val start = startElement.asInt
                    val end = endElement.asInt
                    imageView.setMinAndMaxFrame(start, end)
                    if (loopElement != null) {
                        val loop = loopElement.asInt
                        imageView.repeatCount = loop
                    }
                    break
                }
            }
        }
    }

    override suspend fun dispatch(param: LoaderParameter): Boolean {
        // Any loaderType other than 0, 1 or 2, including TYPE_LOCAL_SVG, falls through to the
        // local SVG path.
        return when (loaderType) {
            TYPE_LOCAL_LOTTIE -> dispatchLocalLottie(param)
            TYPE_DEFAULT_SVG -> dispatchDefaultSvg(param)
            TYPE_DEFAULT_LOTTIE -> dispatchDefaultLottie(param)
            else -> dispatchLocalSvg(param)
        }
    }

    private fun dispatchLocalLottie(param: LoaderParameter): Boolean {
        HomeModeLog.logInfo("LocalLottieLoader", "dispatch local : ${param.local}")

        val url = param.local
        if (TextUtils.isEmpty(url)) {
            return false
        }
        if (param.view !is LottieAnimationView) {
            return false
        }

        val animView = param.view
        val context = param.context
        val type = param.type

        try {
            // Any exception while reading or parsing is caught below and turns into false. If it
            // is thrown after setAnimationFromJson, the view already holds the animation when the
            // next loader runs.
            getRawResource(context, url).use { istream ->
                InputStreamReader(istream!!, StandardCharsets.UTF_8).use { reader ->
                    JsonReader(reader).use { jsonReader ->
                        val json = JsonParser.parseReader(jsonReader)
                        animView.setAnimationFromJson(json.toString(), url)
                        val scenes = json.asJsonObject.get("scenes")
                        if (scenes != null) {
                            applyScene(scenes, animView, type)
                            // The tag joins the resource name and scene type. For example, "bulb"
                            // and "on" give "bulbon".
                            animView.setTag(url + type)
                            // Playback is posted to the view's queue rather than started inline.
                            // Without scenes, the animation is set but neither tagged nor started,
                            // yet the method still returns true.
                            animView.post(AnimationStarter(animView, 1))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            HomeModeLog.logError("LocalLottieLoader", "playAnimation json error $e")
            return false
        }
        return true
    }

    private fun dispatchDefaultLottie(param: LoaderParameter): Boolean {
        HomeModeLog.logInfo("DefaultLottieLoader", "dispatch : ${param.defaultResId}")

        if (param.view !is LottieAnimationView) {
            return false
        }

        // When defaultResId is 0, the view is cleared, and this still counts as success.
        param.view.setImageDrawable(
            if (param.defaultResId == 0) null else AppCompatResources.getDrawable(param.context, param.defaultResId),
        )
        return true
    }

    private fun dispatchLocalSvg(param: LoaderParameter): Boolean {
        HomeModeLog.logInfo("LocalSVGLoader", "dispatch url : ${param.local}")

        val url = param.local
        if (TextUtils.isEmpty(url)) {
            return false
        }

        var dDrawable: Drawable? = null
        try {
            val pm: PackageManager = param.context.getPackageManager()
            val moduleName = "com.samsung.android.oneconnect"
            val destinationResources = pm.getResourcesForApplication(moduleName)
            // getIdentifier returns 0 when no drawable of that name exists, which leaves dDrawable
            // null and yields false.
            val resourceId = destinationResources.getIdentifier(url, "drawable", moduleName)
            if (resourceId != 0) {
                // The drawable is requested at the highest standard density bucket regardless of
                // the device's own density.
                dDrawable = destinationResources.getDrawableForDensity(resourceId, DisplayMetrics.DENSITY_XXXHIGH, null)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is only logged. The method then falls through with a null drawable
            // and reports failure.
            HomeModeLog.logError("UiUtils", "getIcon ERROR $e")
        }
        return if (dDrawable != null) {
            param.view.setImageDrawable(dDrawable)
            true
        } else {
            HomeModeLog.logInfo("LocalSVGLoader", "dispatch fail")
            false
        }
    }

    private fun dispatchDefaultSvg(param: LoaderParameter): Boolean {
        HomeModeLog.logInfo("DefaultSVGLoader", "dispatch : ${param.defaultResId}")

        // This path needs no LottieAnimationView, so it succeeds for any ImageView.
        param.view.setImageDrawable(
            if (param.defaultResId == 0) null else AppCompatResources.getDrawable(param.context, param.defaultResId),
        )

        return true
    }
}
