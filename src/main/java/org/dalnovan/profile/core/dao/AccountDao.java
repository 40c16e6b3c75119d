/*
 * Declares persistence for Account: creating an instance, loading by id, and saving.
 */
package org.dalnovan.profile.core.dao;

import org.dalnovan.profile.core.domain.Account;

public interface AccountDao {

	public Account create();

	public Account readAccountById(Long id);

	public Account save(Account account);

}
