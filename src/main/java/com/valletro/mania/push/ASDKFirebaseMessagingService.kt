/*
 * Concrete service class inheriting all FCM token and message handling unchanged.
 */
package com.valletro.mania.push

class ASDKFirebaseMessagingService : FcmPushService()
