/*
 * Implements AccountService by passing each call unchanged to the AccountDao registered as
 * blAccountDao and returning its result directly; the service adds no logic of its own.
 */
package org.dalnovan.profile.core.service;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dalnovan.profile.core.dao.AccountDao;
import org.dalnovan.profile.core.domain.Account;
import org.springframework.stereotype.Service;

@Service("blAccountService")
public class AccountServiceImpl implements AccountService {

    private static final Log LOG = LogFactory.getLog(AccountServiceImpl.class);

    /**
     * Injected by bean name, so a bean named blAccountDao must exist in the context; protected, so
     * subclasses can use or replace it.
     */
    @Resource(name="blAccountDao")
    protected AccountDao accountDao;

    @Override
    public Account create() {
        return accountDao.create();
    }

    @Override
    public Account readAccountById(Long id) {
        return accountDao.readAccountById(id);
    }

    @Override
    public Account save(Account account) {
        return accountDao.save(account);
    }

}
