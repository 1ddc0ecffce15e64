package com.galrivan.melviza.utils.localDatabase

import io.realm.RealmObject

/**
 * Server-configured text and action of one notification code, replaced on every app config fetch.
 */
open class NotificationMessages : RealmObject() {
    var title: String = ""
    var code: String = ""
    var message: String = ""
    var actionName: String = ""
    var actionType: String = ""
    var actionValue: String = ""
    var notificationType: String = ""
}
