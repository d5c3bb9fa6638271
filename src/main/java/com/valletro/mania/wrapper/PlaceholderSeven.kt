package com.valletro.mania.wrapper

/**
 * Converter and lifecycle bridge
 */
typealias PlaceholderSeven = com.applovia.mediation.gamemoven.obf.SdkBridge
