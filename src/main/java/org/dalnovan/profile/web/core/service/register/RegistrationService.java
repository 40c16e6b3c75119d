/*
 * Contract for adding a redirect URL to a customer registration form.
 */
package org.dalnovan.profile.web.core.service.register;

import org.dalnovan.profile.web.core.form.RegisterCustomerForm;

public interface RegistrationService {
    public void addRedirectUrlToForm(RegisterCustomerForm form);
}
