/*
 * Declares an empty ViewModel with no fields or methods.
 */
package com.zalraNia.nightVison.viewmodel

import androidx.lifecycle.ViewModel

class UserAgreementModel: ViewModel()
