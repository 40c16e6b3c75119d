/*
 * Copies a Customer entity into a serializable flat value, turning nested entities into codes,
 * DTOs and lists. The entity constructor finds the default address, turns the attribute, agreement
 * and receive-agreement maps into lists of their values, and reads the locale and currency codes.
 * It then sets the remaining fields through the chained with methods. Each with method overwrites
 * one field and returns the same instance, so the no-argument constructor plus a chain builds a
 * DTO by hand. Boolean fields are wrappers read through hand-written isX methods.
 */
package io.lanrara.profile.core.service.dto;

import org.dalnovan.profile.core.domain.dto.AddressDTO;
import io.lanrara.common.site.domain.dto.SiteDTO;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.locale.domain.Locale;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.domain.CustomerAttribute;

/**
 * Flat copy of a Customer. Collection fields start empty, but the with methods store whatever they
 * are given, including null.
 */
@Getter @ToString @NoArgsConstructor
public class CustomerDTO implements Serializable {
	private Long customerId;
	private Boolean registered;
	private Boolean deactivated;
	private String firstName;
	private String lastName;
	private String fullName;
	private String username;
	private String emailAddress;
	private String phoneNumber;
	/**
	 * Set by the entity constructor from the matching customer address; null when no entry is both
	 * default and active.
	 */
	private AddressDTO address;
	private Boolean receiveEmail;
	private LocalDateTime receiveEmailAt;
	private String gender;
	private String birthDay;
	private String externalId;
	private String personalCode;
	
	private Boolean passwordChangeRequired;
	private Boolean cookied;
	private Boolean loggedIn;
	private Boolean anonymous;
	/**
	 * Holds the locale's code rather than the locale itself; null when the customer has no locale.
	 */
	private String localeCode;
	/**
	 * Holds the code of the locale's default currency, so it is null if either the locale or its
	 * currency is missing.
	 */
	private String currencyCode;
	private Boolean noticeDormancy;
	private Integer loginCount;
	private LocalDateTime lastLoginDate;
	/**
	 * Starts as an empty set, but the entity constructor replaces it with whatever
	 * getCustomerSegments returns, so afterwards it can be null.
	 */
	private Set<String> customerSegments = new HashSet<>();
	
	/**
	 * Holds the type of the customer's current device at copy time, or null when there is no
	 * current device.
	 */
	private String deviceType;
	
	private Long siteDiscriminator;
	
	private LocalDateTime createdAt;
	private LocalDateTime updatedAt;
	
	/**
	 * The entity constructor always builds this as a fresh list. A null or empty attribute map
	 * therefore gives an empty list here, not null.
	 */
	private List<CustomerAttributeDTO> attributes = new ArrayList<>();

	/**
	 * Holds the values of the customer's agreement map without the keys. To find a given
	 * agreement, read the alias of each element.
	 */
	private List<CustomerAgreementDTO> agreements = new ArrayList<>();

	/**
	 * Holds the values of the receive-agreement map without the keys. Each element's
	 * marketingMessageType tells which message kind its flag covers.
	 */
	private List<CustomerReceiveAgreementDTO> receiveAgreements = new ArrayList<>();

	/**
	 * The entity constructor wraps customer.getSite() in a new SiteDTO with no null check of its
	 * own.
	 */
	private SiteDTO site;
	
	public CustomerDTO withCustomerId(Long customerId) {
		this.customerId = customerId;
		return this;
	}
	
	/**
	 * Lombok names the accessor of a Boolean wrapper field getX, so this isX form is written by
	 * hand. Like the other isX methods here, it can return null.
	 */
	public Boolean isRegistered() {
		return registered;
	}
	
	public CustomerDTO withRegistered(Boolean registered) {
		this.registered = registered;
		return this;
	}
	
	public Boolean isDeactivated() {
		return deactivated;
	}
	
	public CustomerDTO withDeactivated(Boolean deactivated) {
		this.deactivated = deactivated;
		return this;
	}
	
	public CustomerDTO withFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}
	
	public CustomerDTO withLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}
	
	public CustomerDTO withFullName(String fullName) {
		this.fullName = fullName;
		return this;
	}
	
	public CustomerDTO withUsername(String username) {
		this.username = username;
		return this;
	}
	
	public CustomerDTO withEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
		return this;
	}
	
	public CustomerDTO withPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}
	
	public CustomerDTO withAddress(AddressDTO address) {
		this.address = address;
		return this;
	}
	
	public Boolean isReceiveEmail() {
		return receiveEmail;
	}
	
	public CustomerDTO withReceiveEmail(Boolean receiveEmail) {
		this.receiveEmail = receiveEmail;
		return this;
	}
	
	public CustomerDTO withReceiveEmailAt(LocalDateTime receiveEmailAt) {
		this.receiveEmailAt = receiveEmailAt;
		return this;
	}
	
	/**
	 * Stores the given list itself, so later changes to that list show through getAgreements, and
	 * null is kept as null.
	 */
	public CustomerDTO withAgreements(List<CustomerAgreementDTO> agreements) {
		this.agreements = agreements;
		return this;
	}
	
	public CustomerDTO withReceiveAgreements(List<CustomerReceiveAgreementDTO> receiveAgreements) {
		this.receiveAgreements = receiveAgreements;
		return this;
	}
	
	public CustomerDTO withGender(String gender) {
		this.gender = gender;
		return this;
	}
	
	public CustomerDTO withBirthDay(String birthDay) {
		this.birthDay = birthDay;
		return this;
	}
	
	public CustomerDTO withExternalId(String externalId) {
		this.externalId = externalId;
		return this;
	}
	
	public CustomerDTO withPersonalCode(String personalCode) {
		this.personalCode = personalCode;
		return this;
	}
	
	public Boolean isPasswordChangeRequired() {
		return passwordChangeRequired;
	}
	
	public CustomerDTO withPasswordChangeRequired(Boolean passwordChangeRequired) {
		this.passwordChangeRequired = passwordChangeRequired;
		return this;
	}
	
	public Boolean isCookied() {
		return cookied;
	}
	
	public CustomerDTO withCookied(Boolean cookied) {
		this.cookied = cookied;
		return this;
	}
	
	public Boolean isLoggedIn() {
		return loggedIn;
	}
	
	public CustomerDTO withLoggedIn(Boolean loggedIn) {
		this.loggedIn = loggedIn;
		return this;
	}
	
	public Boolean isAnonymous() {
		return anonymous;
	}
	
	public CustomerDTO withAnonymous(Boolean anonymous) {
		this.anonymous = anonymous;
		return this;
	}
	
	public CustomerDTO withLocaleCode(String localeCode) {
		this.localeCode = localeCode;
		return this;
	}
	
	public CustomerDTO withCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		return this;
	}
	
	public Boolean isNoticeDormancy() {
		return noticeDormancy;
	}
	
	public CustomerDTO withNoticeDormancy(Boolean noticeDormancy) {
		this.noticeDormancy = noticeDormancy;
		return this;
	}
	
	public CustomerDTO withLoginCount(Integer loginCount) {
		this.loginCount = loginCount;
		return this;
	}
	
	public CustomerDTO withLastLoginDate(LocalDateTime lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
		return this;
	}
	
	/**
	 * Stores the given set itself, so later changes made through the caller's reference are
	 * visible here.
	 */
	public CustomerDTO withCustomerSegments(Set<String> customerSegments) {
		this.customerSegments = customerSegments;
		return this;
	}
	
	public CustomerDTO withDeviceType(String deviceType) {
		this.deviceType = deviceType;
		return this;
	}
	
	public CustomerDTO withSiteDiscriminator(Long siteDiscriminator) {
		this.siteDiscriminator = siteDiscriminator;
		return this;
	}
	
	public CustomerDTO withCreatedAt(LocalDateTime createdAt) {
		this.createdAt = createdAt;
		return this;
	}
	
	public CustomerDTO withUpdatedAt(LocalDateTime updatedAt) {
		this.updatedAt = updatedAt;
		return this;
	}
	
	/**
	 * Stores the given list as is, replacing the empty list set at construction.
	 */
	public CustomerDTO withAttributes(List<CustomerAttributeDTO> attributes) {
		this.attributes = attributes;
		return this;
	}
	
	public CustomerDTO withSite(SiteDTO site) {
		this.site = site;
		return this;
	}

	/**
	 * The customer must not be null, because the first getter call on it would throw
	 * NullPointerException. The address, maps and locale are worked out first, and the single
	 * chain at the end then assigns them together with the plain copied fields.
	 */
	public CustomerDTO(final Customer customer) {
		AddressDTO addressDTO = null;
		List<CustomerAddress> customerAddresses = customer.getCustomerAddresses();
		// The last address in list order that is both default and active wins, because the loop
		// never breaks. Null entries are skipped, but a non-null entry with no address throws
		// NullPointerException. With no match, address stays null.
		for (CustomerAddress customerAddress : CollectionUtils.emptyIfNull(customerAddresses)) {
			// The null check comes first, so the short-circuit && never calls getAddress on a null
			// entry. For example, with A (default, inactive), B (default, active) and C (not
			// default, active), only B matches.
			if (customerAddress != null && customerAddress.getAddress().isDefault() && customerAddress.isActive()) {
				addressDTO = new AddressDTO(customerAddress.getAddress());
			}
		}
		
		// The three lists below keep only the map values, in the map's iteration order, and drop
		// the keys. A null or empty map gives an empty list.
		List<CustomerAttributeDTO> attributes = new ArrayList<>();
		if (MapUtils.isNotEmpty(customer.getCustomerAttributes())) {
			for (Map.Entry<String, CustomerAttribute> entry : customer.getCustomerAttributes().entrySet()) {
				// Each map value is wrapped as it is, so a null value in the map is passed
				// straight to the CustomerAttributeDTO constructor.
				CustomerAttributeDTO customerAttributeDTO = new CustomerAttributeDTO(entry.getValue());
				attributes.add(customerAttributeDTO);
			}
		}

		List<CustomerAgreementDTO> agreements = new ArrayList<>();
		if (MapUtils.isNotEmpty(customer.getCustomerAgreements())) {
			for (Map.Entry<String, CustomerAgreement> entry : customer.getCustomerAgreements().entrySet()) {
				// A null map value throws NullPointerException here, because the
				// CustomerAgreementDTO constructor calls getAgreementKey on it straight away.
				CustomerAgreementDTO dto = new CustomerAgreementDTO(entry.getValue());
				agreements.add(dto);
			}
		}

		List<CustomerReceiveAgreementDTO> receiveAgreements = new ArrayList<>();
		if (MapUtils.isNotEmpty(customer.getCustomerReceiveAgreements())) {
			for (Map.Entry<String, CustomerReceiveAgreement> entry : customer.getCustomerReceiveAgreements().entrySet()) {
				// A null value, or an entry with no customer, throws NullPointerException inside
				// the CustomerReceiveAgreementDTO constructor.
				CustomerReceiveAgreementDTO dto = new CustomerReceiveAgreementDTO(entry.getValue());
				receiveAgreements.add(dto);
			}
		}
		
		// With no locale, both codes stay null. A locale with no default currency gives a locale
		// code and a null currency code.
		Locale locale = customer.getCustomerLocale();
		String localeCode = null;
		String currencyCode = null;
		if (locale != null) {
			localeCode = locale.getLocaleCode();
			if (locale.getDefaultCurrency() != null) {
				currencyCode = locale.getDefaultCurrency().getCurrencyCode();
			}
		}
		
		// personalCode, receiveEmail and receiveEmailAt are not read from the customer and stay
		// null. deviceType is null when there is no current device.
		this.withCustomerId(customer.getId())
				.withRegistered(customer.isRegistered())
				.withDeactivated(customer.isDeactivated())
				.withFirstName(customer.getFirstName())
				.withLastName(customer.getLastName())
				.withFullName(customer.getFullName())
				.withUsername(customer.getUsername())
				.withEmailAddress(customer.getEmailAddress())
				.withPhoneNumber(customer.getPhoneNumber())
				.withAddress(addressDTO)
				.withGender(customer.getGender())
				.withBirthDay(customer.getBirthDay())
				.withExternalId(customer.getExternalId())
				.withPasswordChangeRequired(customer.isPasswordChangeRequired())
				.withCookied(customer.isCookied())
				.withLoggedIn(customer.isLoggedIn())
				.withAnonymous(customer.isAnonymous())
				.withLocaleCode(localeCode)
				.withCurrencyCode(currencyCode)
				.withNoticeDormancy(customer.isNoticeDormancy())
				.withLoginCount(customer.getLoginCount())
				.withLastLoginDate(customer.getLastLoginDate())
				.withCustomerSegments(customer.getCustomerSegments())
				.withDeviceType(customer.getCurrentDevice() != null ? customer.getCurrentDevice().getType() : null)
				.withSiteDiscriminator(customer.getSiteDiscriminator())
				.withCreatedAt(customer.getCreatedAt())
				.withUpdatedAt(customer.getUpdatedAt())
				.withAttributes(attributes)
				.withAgreements(agreements)
				.withReceiveAgreements(receiveAgreements)
				.withSite(new SiteDTO(customer.getSite()));
	}
}
