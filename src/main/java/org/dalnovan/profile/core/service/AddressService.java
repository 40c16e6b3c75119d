package org.dalnovan.profile.core.service;

import java.util.List;

import org.dalnovan.profile.core.domain.Address;
import org.dalnovan.profile.core.service.exception.AddressVerificationException;

/**
 * Address lifecycle and verification. verifyAddress is the one method whose contract requires
 * running outside a transaction (NOT_SUPPORTED). The two copyAddress forms differ: one builds a
 * new Address, the other fills the given copyTo.
 */
public interface AddressService {

    Address saveAddress(Address address);

    Address readAddressById(Long id);

    /**
     * Creates an Address object; pair it with saveAddress to persist it.
     */
    Address create();

    /**
     * Removes the given address; readAddressById is the lookup counterpart.
     */
    void delete(Address address);

     /**
     * Used by the passive address verification system. It is typically called
     * from the customer address module to verify a given address. This is
     * typically an external or third party service that can be used to verify
     * an address. This should be engaged to verify an address and return a
     * collection of suggestions.
     *
     * If an address can not be verified or if suggestions can not be provided
     * then a AddressVerificationException should be thrown.
     *
     * <b>IMPORTANT!</b> This method be called to ensure that there is an address verification
     * service available. This method should not throw an exception if no verification
     * service is available but should simply return. Users of this method should <b>not</b> wrap
     * this method in a transaction as service exceptions can often cause rollback only exceptions
     * to be thrown when coming from within this method. Implementers of this method should use
     * NOT_SUPPORTED for the transactional propagation type. At a minimum, the <code><tx:attributes
     * name="verifyAddress" propagation="NOT_SUPPORTED"/></code> must be set in the Spring configuration
     *
     * @param address the address to verify
     * @throws AddressVerificationException if a verification error occurs
     *
     */
    List<Address> verifyAddress(Address address) throws AddressVerificationException;
    /**
     * Copies all fields and properties from the passed in address to a new address object.
     *
     * @param customerAddress
     * @return the newly created address
     */
    Address copyAddress(Address customerAddress);

    /**
     * Copies all fields and properties from the passed in copyFrom address to the copyTo address object.
     *
     * @param copyFrom
     * @param copyTo
     * @return the newly created address
     */
    Address copyAddress(Address copyFrom, Address copyTo);

}
