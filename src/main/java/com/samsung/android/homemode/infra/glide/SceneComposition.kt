/*
 * Pairs a Lottie composition with per-scene frame ranges and loop counts read from a JSON array.
 */
package com.samsung.android.homemode.infra.glide

import com.airbnb.lottie.LottieComposition
import com.google.gson.JsonElement

class SceneComposition(val composition: LottieComposition) {

    val sceneFrames = HashMap<String, SceneFrameData>()

    fun parseScenes(element: JsonElement) {
        element.asJsonArray.map { it.asJsonObject }.forEach {
            // Entries without "type" are skipped, missing frames become -1 and a missing loop
            // becomes 0, a repeated type keeps the last entry, and a non-object entry throws.
            val sceneType = it.get("type")?.asString ?: return@forEach
            val startFrame = it.get("startFrame")?.asInt ?: -1
            val endFrame = it.get("endFrame")?.asInt ?: -1
            val loop = it.get("loop")?.asInt ?: 0
            sceneFrames[sceneType] = SceneFrameData(startFrame, endFrame, loop)
        }
    }
}
