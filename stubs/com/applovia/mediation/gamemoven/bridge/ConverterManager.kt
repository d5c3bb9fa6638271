// Stand-in for the game SDK's engine bridge converters, which no registry serves.
package com.applovia.mediation.gamemoven.bridge

abstract class BaseConverter

class ConverterManager {
    /** Converters by name, filled by the app. */
    val converters = mutableMapOf<String, BaseConverter>()
}
