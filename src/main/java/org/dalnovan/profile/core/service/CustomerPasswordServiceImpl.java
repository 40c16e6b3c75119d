/*
 * Checks a password change before carrying it out. The new password must equal its confirmation,
 * and a supplied current password must encode to the stored one. The encoded new password must
 * also have no history entries. Only then does it hand the change to
 * CustomerService.changePassword. Each rejection throws a ServiceException whose message is a
 * message key, not display text.
 */
package org.dalnovan.profile.core.service;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.dao.CustomerPasswordDao;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerPasswordService")
public class CustomerPasswordServiceImpl implements CustomerPasswordService {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "rcmCustomerPasswordDao")
    protected CustomerPasswordDao customerPasswordDao;

    private static String UNMATCHED_NEW_PASSWORD_CONFIRM = "platform.message.profile.core.unmatched.new.password.confirm";

    private static String UNMATCHED_CURRENT_PASSWORD = "platform.message.profile.core.unmatched.current.password";

    private static String UNAVAILABLE_NEW_PASSWORD = "platform.message.profile.core.unavailable.new.password";

    @Override
    public CustomerPasswordHistory findCustomerPasswordHistory(final Customer customer) {
        return customerPasswordDao.findCustomerPasswordHistory(customer);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void saveCustomerPasswordHistory(final CustomerPasswordHistory history) {
        customerPasswordDao.saveCustomerPasswordHistory(history);
    }

    @Transactional("rcmTransactionManager")
    @Override
    public void changePassword(final Customer customer, final PasswordChange pc) throws ServiceException {

        String currentPassword = pc.getCurrentPassword();
        String newPassword = pc.getNewPassword();
        String newPasswordConfirm = pc.getNewPasswordConfirm();

        // StringUtils.equals is null-safe: if both the new password and its confirmation are null,
        // the two match and this check passes.
        if (!StringUtils.equals(newPassword, newPasswordConfirm)) {
            throw new ServiceException(UNMATCHED_NEW_PASSWORD_CONFIRM);
        }
        // A blank current password skips this check entirely. The comparison re-encodes the plain
        // current password and compares it with the stored value, so it holds only if
        // encodePassword gives the same output for the same input.
        if(StringUtils.isNotBlank(currentPassword)) {
            String currentEncodedPassword = customerService.encodePassword(currentPassword);
            if(!StringUtils.equals(customer.getPassword(), currentEncodedPassword)) {
                throw new ServiceException(UNMATCHED_CURRENT_PASSWORD);
            }
        }

        String encodedPassword = customerService.encodePassword(newPassword);
        // Any matching history entry, even one, rejects the new password. The count is unboxed, so
        // a null count would throw.
        Integer customerPasswordHistoryCount = getCustomerPasswordHistoryCount(customer, encodedPassword);
        if(customerPasswordHistoryCount > 0) {
            throw new ServiceException(UNAVAILABLE_NEW_PASSWORD);
        }

        // The original PasswordChange is passed on, not the encoded value. Because all checks run
        // first, a rejected change leaves the customer untouched.
        customerService.changePassword(pc);
    }

    @Override
    public Integer getCustomerPasswordHistoryCount(final Customer customer, final String encodedPassword) {
        return customerPasswordDao.getCustomerPasswordHistoryCount(customer, encodedPassword);
    }
}
