/*
 * Declares persistence for customer withdrawal records: creating and saving one, finding it by
 * customer or by personal code, and deleting it.
 */
package org.dalnovan.profile.core.dao;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerWithdrawal;

public interface CustomerWithdrawalDao {
	
	public CustomerWithdrawal saveCustomerWithdrawal(CustomerWithdrawal customerWithdrawal);
	
	public CustomerWithdrawal findCustomerWithdrawal(Customer customer);
	
	public CustomerWithdrawal create();

	public CustomerWithdrawal findCustomerWithdrawalByPersonalCode(String personalCode);
	
	public void delete(CustomerWithdrawal customerWithdrawal);

}
