/*
 * Describes the type List<clz> at runtime with no owner type, so Gson can parse a JSON array into
 * elements of clz.
 */
package com.belnedex.mobile.module_new.common

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(val clz: Class<*>) : ParameterizedType {

    override fun getRawType(): Type? {
        return List::class.java
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(clz)
    }
}
