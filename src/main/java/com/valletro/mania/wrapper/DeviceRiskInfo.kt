package com.valletro.mania.wrapper

import com.applovia.mediation.gamemoven.obf.DeviceServices

/**
 * 단말 위험 신호 조회 (DeviceServices 위임).
 */
object DeviceRiskInfo {
    /** 탈옥/루팅 탐지 결과 */
    val isJailbroken: String get() = DeviceServices.jailbrokenInfo

    /** 가상머신(VM) 탐지 결과 */
    val isVirtualMachine: String get() = DeviceServices.virtualMachineInfo

    /** 후킹 탐지 결과 */
    val hookInfo: String get() = DeviceServices.hookInfo

    /** 에뮬레이터 탐지 결과 */
    val emulatorInfo: String get() = DeviceServices.emulatorInfo
}
