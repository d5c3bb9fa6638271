// Stand-in for the game SDK's default engine and UI callbacks, which no registry serves: they
// hold what they were built on, with no engine to call.
package com.applovia.mediation.gamemoven.callback

interface IAdStatusHandler

interface IAlertManager

class DefaultCocosCallback(val handler: IAdStatusHandler)

class DefaultUICallback(val alertManager: IAlertManager, val clazz: Class<*>)
