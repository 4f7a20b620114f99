/*
 * Exposes a module-internal reference to SettingModel's value property.
 */
package com.taldavex.persistence.model

internal val settingModelValueField = SettingModel::value
