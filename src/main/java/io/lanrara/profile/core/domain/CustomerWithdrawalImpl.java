/*
 * Stores one customer withdrawal as a JPA entity tied to the customer. Username, personal code,
 * reason code and reason detail are kept as plain strings set by callers. Each non-id field is
 * marked excluded from the admin presentation. The class does not extend AbstractAuditableEntity;
 * its audit contract comes through the CustomerWithdrawal interface.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_WITHDRAWAL")
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerWithdrawalImpl")
public class CustomerWithdrawalImpl implements CustomerWithdrawal {

	private static final long serialVersionUID = 1L;

	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "CustomerWithdrawalId", columnName = "WITHDRAWAL_ID")
	protected Long id;

	/**
	 * Required link, and only REFRESH cascades, so saving or deleting a withdrawal leaves the
	 * customer row as it is.
	 */
	@ManyToOne(targetEntity = CustomerImpl.class, optional = false, cascade = { CascadeType.REFRESH })
	@JoinColumn(name = "CUSTOMER_ID")
	@IndexField()
	@AdminPresentation(excluded = true)
	protected Customer customer;

	/**
	 * Kept in its own column rather than read through the customer, so the record holds the value
	 * given at save time even if the customer changes later.
	 */
	@Column(name = "USER_NAME")
	@AdminPresentation(excluded = true)
	@Description(name = "CustomerWithdrawalImpl_Username", comment = "CustomerWithdrawalImpl_Username_Tooltip")
	protected String username;

	@Column(name = "PERSONAL_CODE")
	@AdminPresentation(excluded = true)
	@Description(name = "CustomerWithdrawalImpl_PersonalCode", comment = "CustomerWithdrawalImpl_PersonalCode_Tooltip")
	protected String personalCode;

	/**
	 * A plain code string with no enum conversion, unlike the marketing type on the agreement
	 * entity.
	 */
	@Column(name = "REASON_CODE")
	@AdminPresentation(excluded = true)
	@Description(name = "CustomerWithdrawalImpl_Reason")
	protected String reason;

	@Column(name = "REASON_DETAIL", length = Integer.MAX_VALUE - 1)
	@Lob
	@Type(type = "org.hibernate.type.MaterializedClobType")
	@AdminPresentation(excluded = true, friendlyName = "CustomerWithdrawalImpl_ReasonDetail")
	protected String reasonDetail;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public Customer getCustomer() {
		return customer;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPersonalCode() {
		return personalCode;
	}

	@Override
	public String getReason() {
		return reason;
	}

	@Override
	public String getReasonDetail() {
		return reasonDetail;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setCustomer(final Customer customer) {
		this.customer = customer;
	}

	@Override
	public void setUsername(final String username) {
		this.username = username;
	}

	@Override
	public void setPersonalCode(final String personalCode) {
		this.personalCode = personalCode;
	}

	@Override
	public void setReason(final String reason) {
		this.reason = reason;
	}

	@Override
	public void setReasonDetail(final String reasonDetail) {
		this.reasonDetail = reasonDetail;
	}
}
