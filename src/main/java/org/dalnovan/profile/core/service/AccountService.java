package org.dalnovan.profile.core.service;

import org.dalnovan.profile.core.domain.Account;

/**
 * The Interface AccountService defines the interface for methods that are related to Accounts.
 */
public interface AccountService {

    /**
     * AccountServiceImpl implements this by delegating each call directly to AccountDao.
     */
    public Account create();

    public Account readAccountById(Long id);

    public Account save(Account account);

}
