/*
 * Defers serializing source until call(), using the manager's Gson, which writes null fields as
 * JSON null.
 */
package com.samsung.android.homemode.external.datasource.bratelor

import java.util.concurrent.Callable

class JsonSerializeCallable(val manager: BaseBrateLorModel, val source: Any) : Callable<String?> {
    override fun call(): String? = manager.gson.toJson(source)
}
