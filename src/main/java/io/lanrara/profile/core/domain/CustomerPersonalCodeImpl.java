/*
 * Stores typed code values per customer as an audited JPA entity and declares the JPQL queries
 * that read and purge them. Rows are found by customer id, by customer and type, or by type and
 * value across all customers. The value is matched as the exact stored string, so callers must
 * pass it in the same form in which it was saved.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import com.fasterxml.jackson.annotation.JsonBackReference;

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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "T_CUSTOMER_PERSONAL_CODE")
@Inheritance(strategy = InheritanceType.JOINED)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(friendlyName = "CustomerPersonalCodeImpl")
@NamedQueries({
		// The queries name the interface type, so Hibernate matches every mapped implementation of
		// it. The DELETE is a bulk statement: it skips cascades and leaves instances already
		// loaded in the same persistence context as they were, so entities read before it should
		// not be reused afterwards.
		@NamedQuery(name = "RCM_READ_CUSTOMER_PERSONAL_CODES", query = "SELECT code FROM " +
				"io.lanrara.profile.core.domain.CustomerPersonalCode code WHERE code.customer.id = :CUSTOMER_ID"),
		@NamedQuery(name = "RCM_READ_CUSTOMER_PERSONAL_CODE_BY_CODE", query = "SELECT code FROM " +
				"io.lanrara.profile.core.domain.CustomerPersonalCode code WHERE code.codeType = :CODE_TYPE AND code.value = :CODE_VALUE"),
		@NamedQuery(name = "RCM_READ_CUSTOMER_PERSONAL_CODE_BY_CODE_TYPE", query = "SELECT code FROM " +
				"io.lanrara.profile.core.domain.CustomerPersonalCode code WHERE code.customer.id = :CUSTOMER_ID AND code.codeType = :CODE_TYPE"),
		@NamedQuery(name = "RCM_REMOVE_ALL_CUSTOMER_PERSONAL_CODES", query = "DELETE FROM io.lanrara.profile.core.domain.CustomerPersonalCode code WHERE code" +
				".customer.id = :CUSTOMER_ID") })
public class CustomerPersonalCodeImpl extends AbstractAuditableEntity implements CustomerPersonalCode {

	private static final long serialVersionUID = -23487294718L;

	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "CustomerPersonalCode", columnName = "CODE_ID")
	protected Long id;

	// Required link, and only REFRESH cascades, so saving a code never saves the customer.
	// @JsonBackReference leaves this field out of Jackson output, so serializing a code does not
	// walk back into its customer.
	@ManyToOne(targetEntity = CustomerImpl.class, optional = false, cascade = { CascadeType.REFRESH })
	@JoinColumn(name = "CUSTOMER_ID")
	@IndexField()
	@AdminPresentation(excluded = true)
	@JsonBackReference
	@Description(name = "고객", comment = "매핑된 고객 정보")
	protected Customer customer;

	// A free string with no enum check. The BY_CODE and BY_CODE_TYPE queries compare it by exact
	// equality, so case and spelling must match what was stored.
	@Column(name = "CODE_TYPE")
	@IndexField()
	@Description(name = "유형", comment = "CI/DI")
	protected String codeType;

	@Column(name = "CODE_VALUE")
	@IndexField
	@Description(name = "값", comment = "CI/DI 값을 암호화해 저장")
	protected String value;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public Customer getCustomer() {
		return customer;
	}

	@Override
	public String getCodeType() {
		return codeType;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setCustomer(final Customer customer) {
		this.customer = customer;
	}

	@Override
	public void setCodeType(final String codeType) {
		this.codeType = codeType;
	}

	@Override
	public void setValue(final String value) {
		this.value = value;
	}
}
