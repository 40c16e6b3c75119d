/*
 * Implements customer persistence on the platform entity manager: reading customers by id or
 * username, merging them, and hashing passwords. changePassword combines the username lookup and
 * the encoder, writes a password history row through the password DAO, then passes the customer to
 * saveCustomer. Both of those writes happen inside changePassword's rcmTransactionManager
 * transaction. The login username type comes from a system property, not from stored data.
 */
package org.dalnovan.profile.core.service;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.jpa.domain.type.LoginUsernameType;
import io.lanrara.common.util.EnumTypeUtil;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerAgreementImpl;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import io.lanrara.profile.core.domain.CustomerReceiveAgreementImpl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.profile.core.dao.CustomerPasswordDao;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("blCustomerService")
public class CustomerServiceImpl implements CustomerService {

    private static final String LOGIN_USERNAME_TYPE = "platform.config.profile.customer.login.username.type";

    /**
     * A message key, carried by the ServiceException: the one of CustomerErrorType.CUSTOMER_NOT_FOUNDED.
     */
    private static final String CUSTOMER_NOT_FOUND = "platform.message.profile.core.customer.not.founded";

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Resource(name = "rcmCustomerPasswordDao")
    protected CustomerPasswordDao customerPasswordDao;

    @Override
    @Transactional("rcmTransactionManager")
    public Customer saveCustomer(Customer customer) {
        // Encoding happens only when an unencoded password is pending. When it is null, the stored
        // password field is left alone, so saving a customer loaded from the database keeps its
        // existing hash.
        if (customer.getUnencodedPassword() != null) {
            customer.setPassword(encodePassword(customer.getUnencodedPassword()));
            // Cleared so a later save cannot put this password back over a changed one.
            customer.setUnencodedPassword(null);
        }
        // JPA merge copies state onto a managed instance and returns that instance. When the
        // result is the argument itself, nothing was lost, which is why the transient reset runs
        // only for a different instance.
        Customer merged = em.merge(customer);
        if (merged != customer) {
            merged.resetTransientFields(customer);
        }
        return merged;
    }

    @Override
    public Customer readCustomerById(Long id) {
        // Returns null for an unknown id. Under JPA, a null id makes find throw
        // IllegalArgumentException.
        return em.find(CustomerImpl.class, id);
    }

    @Override
    public Customer readCustomerByUsername(String username) {
        // The query can return several customers with the same username. Only the first row is
        // used, and the query has no ORDER BY to fix which row that is.
        List<Customer> customers = em.createQuery("SELECT c FROM CustomerImpl c WHERE c.username = :username", Customer.class)
                .setParameter("username", username)
                .getResultList();
        return CollectionUtils.isEmpty(customers) ? null : customers.get(0);
    }

    /**
     * SHA-256 of the UTF-8 bytes, as lowercase hex.
     */
    @Override
    public String encodePassword(String rawPassword) {
        if (rawPassword == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // SHA-256 always yields 32 bytes, so the result is always 64 hex characters, whatever
            // the password's length.
            return HexFormat.of().formatHex(digest.digest(rawPassword.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides SHA-256.
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Transactional("rcmTransactionManager")
    public Customer changePassword(PasswordChange passwordChange) throws ServiceException {
        // The lookup goes through readCustomerByUsername, so with duplicate usernames only its
        // first match is changed.
        Customer customer = readCustomerByUsername(passwordChange.getUsername());
        if (customer == null) {
            throw new ServiceException(CUSTOMER_NOT_FOUND);
        }
        // The new password is encoded once, and the same hash goes to both the customer and the
        // history row.
        String encodedPassword = encodePassword(passwordChange.getNewPassword());
        customer.setPassword(encodedPassword);
        // Cleared so the saveCustomer call below cannot encode a stale pending password over the
        // new hash.
        customer.setUnencodedPassword(null);

        // The history row is saved before the customer is merged. Both writes share this
        // transaction, so a runtime exception in either rolls back both.
        CustomerPasswordHistory history = em.create(CustomerPasswordHistory.class);
        history.setCustomer(customer);
        history.setEncodedPassword(encodedPassword);
        customerPasswordDao.saveCustomerPasswordHistory(history);

        // saveCustomer is called on this object, not through the Spring proxy, so its own
        // @Transactional is not applied. It simply runs in this method's transaction.
        return saveCustomer(customer);
    }

    @Override
    public CustomerAgreement createCustomerAgreement() {
        // Built with new, unlike the history row, which comes from em.create.
        return new CustomerAgreementImpl();
    }

    @Override
    public CustomerReceiveAgreement createCustomerReceiveAgreement() {
        return new CustomerReceiveAgreementImpl();
    }

    /**
     * An unknown type in the setting falls back to EMAIL_ADDRESS.
     */
    @Override
    public LoginUsernameType getLoginUserNameType() {
        // An unset property resolves to EMAIL_ADDRESS's type string and so maps back to
        // EMAIL_ADDRESS. The null check below covers a value that is set but matches no enum
        // constant.
        String type = BLCSystemProperty.resolveSystemProperty(LOGIN_USERNAME_TYPE, LoginUsernameType.EMAIL_ADDRESS.getType());
        LoginUsernameType loginUsernameType = EnumTypeUtil.getEnumType(LoginUsernameType.class, type);
        return loginUsernameType != null ? loginUsernameType : LoginUsernameType.EMAIL_ADDRESS;
    }
}
