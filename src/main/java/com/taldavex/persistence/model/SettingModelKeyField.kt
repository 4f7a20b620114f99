/*
 * Exposes a module-internal reference to SettingModel's key property.
 */
package com.taldavex.persistence.model

internal val settingModelKeyField = SettingModel::key
