package com.galrivan.melviza.utils.localDatabase

import io.realm.RealmObject

/**
 * One server app-config entry, e.g. a notification interval in days under its attribute name.
 */
open class AppConfigs : RealmObject() {
    var attribute: String = ""
    var value: String = ""
}
