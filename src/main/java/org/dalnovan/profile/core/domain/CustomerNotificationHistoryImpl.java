/*
 * JPA entity for the notification history contract, stored in T_CUSTOMER_NOTIFICATION_HISTORY.
 * Joined inheritance lets subclasses keep their own tables, and read-write second-level caching
 * uses the same region as Customer.CACHE_REGION_NAME. Both enumeration-typed properties are
 * persisted as strings and converted through EnumTypeUtil on every get and set. Sent and received
 * are nullable columns: the interface accessors report null as false, while the extra getSent and
 * getReceived expose the raw value.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAuditableEntity;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.common.util.EnumTypeUtil;

import java.time.LocalDateTime;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationToOneLookup;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_NOTIFICATION_HISTORY")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "blCustomerElements")
@AdminPresentationClass(populateToOneFields = PopulateToOneFieldsEnum.TRUE)
public class CustomerNotificationHistoryImpl extends AbstractAuditableEntity implements CustomerNotificationHistory {

    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerNotificationHistory", columnName = "HISTORY_ID")
    protected Long id;

    /**
     * Many-to-one link to CustomerImpl. Cascade REFRESH means refreshing a history row also
     * reloads its customer, while persist, merge and remove are not propagated. The admin lookup
     * displays the customer's firstName.
     */
    @ManyToOne(targetEntity = CustomerImpl.class, cascade = CascadeType.REFRESH)
    @JoinColumn(name = "CUSTOMER_ID")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_Customer", order = 100)
    @AdminPresentationToOneLookup(lookupDisplayProperty = "firstName")
    @IndexField
    protected Customer customer;

    /**
     * Holds the enumeration's type string rather than the enum itself, so the column stays plain
     * text and the typed accessors are the only conversion point.
     */
    @Column(name = "CUS_NOTI_TYPE")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_CustomerNotificationType", order = 500, fieldType = SupportedFieldType.BROADLEAF_ENUMERATION, prominent = true, broadleafEnumeration = "org.dalnovan.profile.core.service.type.CustomerNotificationType", gridOrder = 500)
    @IndexField
    protected String customerNotificationType;

    /**
     * Stored as a string for the same reason as customerNotificationType.
     */
    @Column(name = "NOTI_TYPE")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_NotificationType", order = 500, fieldType = SupportedFieldType.BROADLEAF_ENUMERATION, prominent = true, broadleafEnumeration = "io.lanrara.common.notification.service.type.NotificationType", gridOrder = 500)
    @IndexField
    protected String notificationType;

    @Column(name = "TEMPLATE_ALIAS")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_TemplateAlias", order = 1000, gridOrder = 1000, prominent = true)
    protected String templateAlias;

    @Column(name = "IS_SENT")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_Sent", order = 2000, gridOrder = 2000, prominent = true)
    protected Boolean sent;

    @Column(name = "IS_RECEIVED")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_Received", order = 3000, gridOrder = 3000)
    protected Boolean received;

    @Column(name = "RECEIVED_AT")
    @AdminPresentation(friendlyName = "CustomerNotificationHistoryImpl_ReceivedAt", order = 4000, gridOrder = 4000)
    protected LocalDateTime receivedAt;

    @Override
    public CustomerNotificationType getCustomerNotificationType() {
        // Converts the stored string back into the enumeration.
        return EnumTypeUtil.getEnumType(CustomerNotificationType.class, customerNotificationType);
    }

    /**
     * Stores only the string that EnumTypeUtil.getType produces, which getCustomerNotificationType
     * converts back on read.
     */
    @Override
    public void setCustomerNotificationType(CustomerNotificationType customerNotificationType) {
        this.customerNotificationType = EnumTypeUtil.getType(customerNotificationType);
    }

    @Override
    public NotificationType getNotificationType() {
        return EnumTypeUtil.getEnumType(NotificationType.class, notificationType);
    }

    @Override
    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = EnumTypeUtil.getType(notificationType);
    }

    @Override
    public Boolean isSent() {
        // Maps a null column to false, so callers using the interface never see null. For example,
        // a row saved with sent unset reads back as false here but as null from getSent.
        return sent == null ? false : sent;
    }

    @Override
    public Boolean isReceived() {
        // Same null-to-false rule as isSent.
        return received == null ? false : received;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public String getTemplateAlias() {
        return templateAlias;
    }

    /**
     * Returns the raw column value, null included, unlike isSent; the interface does not declare
     * it.
     */
    public Boolean getSent() {
        return sent;
    }

    /**
     * Raw nullable counterpart of isReceived.
     */
    public Boolean getReceived() {
        return received;
    }

    @Override
    public LocalDateTime getReceivedAt() {
        return receivedAt;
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
    public void setTemplateAlias(final String templateAlias) {
        this.templateAlias = templateAlias;
    }

    @Override
    public void setSent(final Boolean sent) {
        this.sent = sent;
    }

    @Override
    public void setReceived(final Boolean received) {
        this.received = received;
    }

    @Override
    public void setReceivedAt(final LocalDateTime receivedAt) {
        this.receivedAt = receivedAt;
    }

}
