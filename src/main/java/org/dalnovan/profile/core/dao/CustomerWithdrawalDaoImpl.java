/*
 * Creates, saves, finds and removes CustomerWithdrawal records through the entity manager. Both
 * finders run a criteria query on one column and return the first row, or null when none match.
 * The queries have no ordering, so with several matches the row returned is not fixed.
 */
package org.dalnovan.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import java.util.List;

import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerWithdrawal;
import org.dalnovan.profile.core.domain.CustomerWithdrawalImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerWithdrawalDao")
public class CustomerWithdrawalDaoImpl implements CustomerWithdrawalDao {

	
	@Autowired
    protected PlatformEntityManager em;
	
	@Override
	public CustomerWithdrawal saveCustomerWithdrawal(CustomerWithdrawal customerWithdrawal) {
		// persist returns nothing, so the argument itself is returned as the saved record.
		em.persist(customerWithdrawal);
        return customerWithdrawal;
	}

	@Override
	public CustomerWithdrawal findCustomerWithdrawal(Customer customer) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerWithdrawal> criteria = builder.createQuery(CustomerWithdrawal.class);
        Root<CustomerWithdrawalImpl> root = criteria.from(CustomerWithdrawalImpl.class);
        
        criteria.select(root);
        criteria.where(builder.equal(root.get("customer"), customer));

        TypedQuery<CustomerWithdrawal> query = em.createQuery(criteria);
        // getResultList is used instead of getSingleResult, which would throw on zero or several
        // rows.
        List<CustomerWithdrawal> customerWithdrawals = query.getResultList();
        
		return CollectionUtils.isEmpty(customerWithdrawals) ? null : customerWithdrawals.get(0);
	}

	@Override
	public CustomerWithdrawal create() {
		// The new instance is built by the entity manager's create helper, keyed by the interface
		// type rather than the Impl class.
		return em.create(CustomerWithdrawal.class);
	}
	
	@Override
	public CustomerWithdrawal findCustomerWithdrawalByPersonalCode(String personalCode) {
		CriteriaBuilder builder = em.getCriteriaBuilder();
        CriteriaQuery<CustomerWithdrawal> criteria = builder.createQuery(CustomerWithdrawal.class);
        Root<CustomerWithdrawalImpl> root = criteria.from(CustomerWithdrawalImpl.class);
        
        criteria.select(root);
        // This is an exact match on personalCode, with no trimming or case folding.
        criteria.where(builder.equal(root.get("personalCode"), personalCode));

        TypedQuery<CustomerWithdrawal> query = em.createQuery(criteria);
        List<CustomerWithdrawal> customerWithdrawals = query.getResultList();
        
		return CollectionUtils.isEmpty(customerWithdrawals) ? null : customerWithdrawals.get(0);
	}

	@Override
	public void delete(CustomerWithdrawal customerWithdrawal) {
		// Unlike AddressDaoImpl.delete, the argument is not re-read first, so it goes to remove
		// exactly as passed.
		em.remove(customerWithdrawal);
	}

}
