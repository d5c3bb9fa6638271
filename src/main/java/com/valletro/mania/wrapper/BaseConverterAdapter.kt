/*
 * Gives converters an abstract base in this package, and ConverterRegistry casts registered
 * converters to it.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.bridge.BaseConverter

abstract class BaseConverterAdapter : BaseConverter()
