package com.valralor.android.preferences;

/**
 * Package-private and empty; it declares no fields or methods.
 */
class PreferenceHolder {
}
