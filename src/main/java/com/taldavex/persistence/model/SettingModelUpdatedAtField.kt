/*
 * Exposes a module-internal reference to SettingModel's updatedAt property.
 */
package com.taldavex.persistence.model

internal val settingModelUpdatedAtField = SettingModel::updatedAt
