/*
 * Exposes a module-internal reference to SettingModel's createdAt property.
 */
package com.taldavex.persistence.model

internal val settingModelCreatedAtField = SettingModel::createdAt
