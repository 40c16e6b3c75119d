/*
 * Builds a serializable snapshot of a customer, either by copying it from a Customer entity in the
 * mapping constructor or by starting from the empty constructor and chaining with-methods. The
 * mapping constructor flattens nested data on the way: the locale becomes a locale code and a
 * currency code, the address list becomes a single chosen address, the attribute map becomes a
 * list of attribute DTOs, and the current device becomes its type string. Every with-method
 * assigns one field and returns this, and the constructor uses them for all of its assignments.
 * Getters hand back stored values and references unchanged.
 */
package org.dalnovan.profile.core.domain.dto;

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
import org.dalnovan.common.site.domain.dto.SiteDTO;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerAddress;
import org.dalnovan.profile.core.domain.CustomerAttribute;

public class CustomerDTO implements Serializable {

    private Long customerId;
    /**
     * Flags use the Boolean wrapper, so null can mean the value was never set; the mapping
     * constructor copies whatever the entity reports.
     */
    private Boolean registered;
    private Boolean deactivated;
    private String firstName;
    private String lastName;
    private String fullName;
    private String username;
    private String emailAddress;
    private String phoneNumber;
    /**
     * Holds at most one address: the constructor fills it from the customer's default, active
     * address entry or leaves it null when none matches.
     */
    private AddressDTO address;
    private Boolean receiveEmail;
    /**
     * receiveEmailAt, receiveSmsAt and personalCode are set only through their with-methods; the
     * mapping constructor leaves all three null.
     */
    private LocalDateTime receiveEmailAt;
    private Boolean receiveSms;
    private LocalDateTime receiveSmsAt;
    private String gender;
    private String birthDay;
    private String externalId;
    private String personalCode;
    private Boolean passwordChangeRequired;
    private Boolean cookied;
    private Boolean loggedIn;
    private Boolean anonymous;
    /**
     * Taken from the customer's locale rather than copied from a field of the entity, so it is
     * null when the customer has no locale; currencyCode comes from the same locale's default
     * currency.
     */
    private String localeCode;
    private String currencyCode;
    private Boolean noticeDormancy;
    private Integer loginCount;
    private LocalDateTime lastLoginDate;
    /**
     * Starts as an empty set, so a DTO built with the no-arg constructor returns an empty set
     * rather than null, but the mapping constructor replaces it with whatever set the customer
     * returns, which may be null.
     */
    private Set<String> customerSegments = new HashSet<>();
    // 접속 기기 타입
    private String deviceType;
    // 접속 사이트 ID
    private Long siteDiscriminator;
    private LocalDateTime createdAt;
    private LocalDateTime updatedAt;
    /**
     * Starts empty like the segment set; the mapping constructor always replaces it with a freshly
     * built, non-null list.
     */
    private List<CustomerAttributeDTO> attributes = new ArrayList<>();

    /**
     * The mapping constructor always assigns a newly built SiteDTO here, so after that constructor
     * this field is never null.
     */
    private SiteDTO site;

    /**
     * Each with-method stores its argument as given, with no validation and no copying, and
     * returns this so calls can be chained as the mapping constructor does.
     */
    public CustomerDTO withCustomerId(Long customerId) {
        this.customerId = customerId;
        return this;
    }

    /**
     * The isX and matching getX methods return the same Boolean field; JavaBeans introspection
     * treats is-prefixed accessors as properties only for primitive boolean, so bean tools see
     * these values through the getX methods.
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

    public Boolean isReceiveSms() {
        return receiveSms;
    }

    public CustomerDTO withReceiveSms(Boolean receiveSms) {
        this.receiveSms = receiveSms;
        return this;
    }

    public CustomerDTO withReceiveSmsAt(LocalDateTime receiveSmsAt) {
        this.receiveSmsAt = receiveSmsAt;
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
     * Stores the given set itself, so later changes made through the caller's reference also show
     * up in this DTO.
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
     * Stores the given list reference as is; a null argument replaces the initial empty list with
     * null.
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
     * Reads the entity in three preparation steps (address, attributes, locale) and then assigns
     * every derived and copied value in one with-chain; customer must not be null, since its
     * getters are called unconditionally.
     */
    public CustomerDTO(Customer customer) {
        // Stays null if no entry qualifies, including when the customer has no address list at
        // all.
        AddressDTO addressDTO = null;
        List<CustomerAddress> customerAddresses = customer.getCustomerAddresses();
        // emptyIfNull turns a null list into an empty one, so a customer without addresses simply
        // skips the loop.
        for (CustomerAddress customerAddress : CollectionUtils.emptyIfNull(customerAddresses)) {
            // Each non-null entry is assumed to carry a non-null address. Later matches overwrite
            // earlier ones, so the last default and active entry in list order wins; for example,
            // with entries [A default active, B default inactive, C default active] the result is
            // built from C.
            if(customerAddress != null && customerAddress.getAddress().isDefault() && customerAddress.isActive()) {
                addressDTO = new AddressDTO(customerAddress.getAddress());
            }
        }

        // Map keys are dropped and only the values are converted; list order follows the map's
        // iteration order, and a null or empty map gives an empty list.
        List<CustomerAttributeDTO> attributes = new ArrayList<>();
        if (MapUtils.isNotEmpty(customer.getCustomerAttributes())) {
            for (Map.Entry<String, CustomerAttribute> entry : customer.getCustomerAttributes().entrySet()) {
                CustomerAttributeDTO customerAttributeDTO = new CustomerAttributeDTO(entry.getValue());
                attributes.add(customerAttributeDTO);
            }
        }
        // With no locale, both codes stay null; with a locale that has no default currency, only
        // localeCode is set.
        Locale locale = customer.getCustomerLocale();
        String localeCode = null;
        String currencyCode = null;
        if(locale != null){
            localeCode = locale.getLocaleCode();
            if(locale.getDefaultCurrency() != null){
                currencyCode = locale.getDefaultCurrency().getCurrencyCode();
            }
        }

        // The calls in this chain are independent of one another, so their order does not matter.
        // deviceType is null when the customer has no current device, and the chain itself leaves
        // receiveEmailAt, receiveSmsAt and personalCode unset.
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
                .withReceiveEmail(customer.isReceiveEmail())
                .withReceiveSms(customer.isReceiveSms())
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
                .withDeviceType(customer.getCurrentDevice()!= null? customer.getCurrentDevice().getType() : null)
                .withSiteDiscriminator(customer.getSiteDiscriminator())
                .withCreatedAt(customer.getCreatedAt())
                .withUpdatedAt(customer.getUpdatedAt())
                .withAttributes(attributes)
                .withSite(new SiteDTO(customer.getSite()));


    }

    /**
     * Getters return the stored references directly, so the segment set and attribute list
     * returned here can be changed in place by callers.
     */
    public Long getCustomerId() {
        return customerId;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public Boolean getDeactivated() {
        return deactivated;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUsername() {
        return username;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public Boolean getReceiveEmail() {
        return receiveEmail;
    }

    public LocalDateTime getReceiveEmailAt() {
        return receiveEmailAt;
    }

    public Boolean getReceiveSms() {
        return receiveSms;
    }

    public LocalDateTime getReceiveSmsAt() {
        return receiveSmsAt;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getPersonalCode() {
        return personalCode;
    }

    public Boolean getPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    public Boolean getCookied() {
        return cookied;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Boolean getNoticeDormancy() {
        return noticeDormancy;
    }

    public Integer getLoginCount() {
        return loginCount;
    }

    public LocalDateTime getLastLoginDate() {
        return lastLoginDate;
    }

    public Set<String> getCustomerSegments() {
        return customerSegments;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Long getSiteDiscriminator() {
        return siteDiscriminator;
    }

    public LocalDateTime getCreatedAt() {
        return createdAt;
    }

    public LocalDateTime getUpdatedAt() {
        return updatedAt;
    }

    public List<CustomerAttributeDTO> getAttributes() {
        return attributes;
    }

    public SiteDTO getSite() {
        return site;
    }

    /**
     * Leaves every field null except the two collections, which start empty; values are then
     * filled in through the with-methods.
     */
    public CustomerDTO() {
    }

    @Override
    public String toString() {
        // Lists every field through its getter; address, site and each attribute appear through
        // their own string conversions, and null fields print as "null".
        return "CustomerDTO(customerId=" + this.getCustomerId() + ", registered=" + this.getRegistered() + ", deactivated=" + this.getDeactivated() + ", firstName=" + this.getFirstName() + ", lastName=" + this.getLastName() + ", fullName=" + this.getFullName() + ", username=" + this.getUsername() + ", emailAddress=" + this.getEmailAddress() + ", phoneNumber=" + this.getPhoneNumber() + ", address=" + this.getAddress() + ", receiveEmail=" + this.getReceiveEmail() + ", receiveEmailAt=" + this.getReceiveEmailAt() + ", receiveSms=" + this.getReceiveSms() + ", receiveSmsAt=" + this.getReceiveSmsAt() + ", gender=" + this.getGender() + ", birthDay=" + this.getBirthDay() + ", externalId=" + this.getExternalId() + ", personalCode=" + this.getPersonalCode() + ", passwordChangeRequired=" + this.getPasswordChangeRequired() + ", cookied=" + this.getCookied() + ", loggedIn=" + this.getLoggedIn() + ", anonymous=" + this.getAnonymous() + ", localeCode=" + this.getLocaleCode() + ", currencyCode=" + this.getCurrencyCode() + ", noticeDormancy=" + this.getNoticeDormancy() + ", loginCount=" + this.getLoginCount() + ", lastLoginDate=" + this.getLastLoginDate() + ", customerSegments=" + this.getCustomerSegments() + ", deviceType=" + this.getDeviceType() + ", siteDiscriminator=" + this.getSiteDiscriminator() + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ", attributes=" + this.getAttributes() + ", site=" + this.getSite() + ")";
    }

}
