/*
 * Glide decoder from an InputStream to either an SVG document for type 0 or, for any other type, a
 * SceneComposition built from Lottie JSON that also carries a "scenes" array. handles screens SVG
 * input by its text, and decode parses it. A null result from decode means the input was not
 * usable.
 */
package com.samsung.android.homemode.infra.glide

import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import app.log.HomeModeLog
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader

class SvgLottieDecoder<Z>(

    private val type: Int

) : ResourceDecoder<InputStream, Z> {

    override fun handles(source: InputStream, options: Options): Boolean {
        if (type == TYPE_SVG_DOCUMENT) {
            val bufferedReader = BufferedReader(
                InputStreamReader(source, StandardCharsets.UTF_8),
                BUFFER_SIZE
            )
            // Lines are read as UTF-8 until the first one containing "<svg"; a stream with no such
            // line is declined, so other decoders can try it.
            return bufferedReader.lines().filter { it.contains("<svg") }.findFirst().orElse(null) != null
        }
        // Lottie input is accepted without checking.
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Z>? {
        when (type) {
            TYPE_SVG_DOCUMENT -> try {
                val svgDocument = SVG.getFromInputStream(source)
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the document keeps its own size
                // unless a concrete size was requested.
                if (width != Integer.MIN_VALUE) {
                    svgDocument.setDocumentWidth(width.toFloat())
                }
                if (height != Integer.MIN_VALUE) {
                    svgDocument.setDocumentHeight(height.toFloat())
                }
                return SimpleResource(svgDocument) as Resource<Z>
            } catch (e: SVGParseException) {
                HomeModeLog.logErrorWithThrowable(TAG, "decode exception", e)
            }

            else -> try {
                val stream = source
                val reader = JsonReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                reader.use {
                    // The whole JSON is parsed once to pull out "scenes" before Lottie reads it.
                    val scenesElement = JsonParser.parseReader(it).asJsonObject.get("scenes")
                    // Rewind so the same JSON can be read again as a Lottie composition.
                    stream.reset()

                    // A null cache key keeps Lottie from caching the composition under a key.
                    val composition = LottieCompositionFactory.fromJsonInputStreamSync(stream, null).value
                    // Both the composition and a "scenes" member are needed; otherwise decode
                    // falls through to null.
                    if (composition != null && scenesElement != null) {
                        val sceneComposition = SceneComposition(composition)
                        sceneComposition.parseScenes(scenesElement)
                        return SimpleResource(sceneComposition) as Resource<Z>
                    }
                }
            } catch (e: Exception) {
                // Any exception, including malformed JSON or a failed reset, is logged and yields
                // null.
                HomeModeLog.logError(TAG, "LottieComposition or json load error $e")
            }
        }
        return null
    }

    companion object {
        private const val TAG = "GlideModule"

        private const val TYPE_SVG_DOCUMENT = 0

        private const val BUFFER_SIZE = 8192
    }
}
