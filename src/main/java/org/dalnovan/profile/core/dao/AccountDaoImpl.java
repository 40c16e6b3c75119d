/*
 * Creates, reads and saves Account entities through PlatformEntityManager. Of its methods, only
 * save is marked transactional.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import org.dalnovan.profile.core.domain.Account;
import org.dalnovan.profile.core.domain.AccountImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("blAccountDao")
public class AccountDaoImpl implements AccountDao {

    @Autowired
    protected PlatformEntityManager em;

    @Override
    public Account create() {
        // Creation is requested by the Account interface, while reading names the concrete
        // AccountImpl entity.
        return em.create(Account.class);
    }

    @Override
    public Account readAccountById(Long id) {
        return em.find(AccountImpl.class, id);
    }

    /**
     * Joins the caller's transaction or opens one, since AccountServiceImpl declares none.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public Account save(Account account) {
        // The merged result is returned, so callers should keep the returned Account instead of
        // the argument they passed in.
        return em.merge(account);
    }
}
