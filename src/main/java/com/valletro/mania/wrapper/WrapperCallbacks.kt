/*
 * Top-level functions that build default callbacks through CallbackFactory. One takes an ad status
 * handler; the other takes an alert manager plus a class.
 */
package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.callback.DefaultCocosCallback
import com.applovia.mediation.gamemoven.callback.DefaultUICallback
import com.applovia.mediation.gamemoven.callback.IAdStatusHandler
import com.applovia.mediation.gamemoven.callback.IAlertManager
import com.applovia.mediation.gamemoven.obf.CallbackFactory

fun createDefaultCocosCallback(handler: IAdStatusHandler): DefaultCocosCallback =
    CallbackFactory.createDefaultCocosCallback(handler)

/**
 * clazz accepts any Class and is forwarded unchanged to CallbackFactory.
 */
fun createDefaultUICallback(
    alertManager: IAlertManager,
    clazz: Class<*>,
): DefaultUICallback =
    CallbackFactory.createDefaultUICallback(alertManager, clazz)
