package org.dalnovan.profile.core.domain;

import java.io.Serializable;

/**
 * The Interface Account.
 * 
 * This domain object stores the information associated with a single Account.
 */

public interface Account extends Serializable {

    /**
     * The id is a boxed Long, so it can hold null.
     */
    public Long getId();

    public void setId(Long id);

    /**
     * Returns the name of this account
     * @return the account name
     */
    public String getName();

    /**
     * Sets the name of this account
     * @param name the account name
     */
    public void setName(String name);

    /**
     * The account number is a String, separate from the numeric id.
     */
    public String getAccountNumber();

    public void setAccountNumber(String accountNumber);
}
