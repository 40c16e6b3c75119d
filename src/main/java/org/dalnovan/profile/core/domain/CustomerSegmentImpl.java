/*
 * JPA entity for a customer segment, carrying admin presentation metadata. Rule cross-references
 * are held in a map keyed by each xref's key property, and the admin edits that map as a CUSTOMER
 * rule; the map owns its entries through cascade ALL and orphan removal. Reward settings are
 * stored as nullable wrappers and read back through null-safe getters. getRewardRate returns the
 * stored rate only while the segment is available and reward-rate enabled, and isAvailable
 * requires the inherited active flag before it checks the inherited time window.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.common.admin.domain.AdminMainEntity;
import org.dalnovan.common.presentation.AdminPresentation;
import org.dalnovan.common.presentation.AdminPresentationClass;
import org.dalnovan.common.presentation.AdminPresentationMapField;
import org.dalnovan.common.presentation.AdminPresentationMapFields;
import org.dalnovan.common.presentation.ConfigurationItem;
import org.dalnovan.common.presentation.DerivedVisibleValue;
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.ValidationConfiguration;
import org.dalnovan.common.presentation.client.ModifiableType;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * The merge overrides adjust inherited properties. Priority becomes editable, required, visible
 * everywhere, prominent and placed at grid order 10, while the inherited created.createdAt is made
 * not prominent.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_SEG")
@AdminPresentationClass(
        friendlyName = "CustomerSegmentImpl"
        , populateToOneFields = PopulateToOneFieldsEnum.FALSE
)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = CustomerSegment.CACHE_REGION_NAME)
@AdminPresentationMergeOverrides(
        {
                @AdminPresentationMergeOverride(name = "priority",
                        mergeEntries = {
                                @AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = false),
                                @AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"),
                                @AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 10),
                                @AdminPresentationMergeEntry(propertyType = "required", overrideValue = "REQUIRED"),
                                @AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL")
                        }
                ),
                @AdminPresentationMergeOverride(name = "created.createdAt",
                        mergeEntries = {
                                @AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "false")
                        }
                )
        }
)
public class CustomerSegmentImpl implements CustomerSegment, AdminMainEntity {
    @Id
    @Description(name = "ID", comment = "시퀀스 ID")
    @IdGenerator(value = "CustomerSegment", columnName = "SEG_ID")
    protected Long id;

    // Also serves as the admin display label through getMainEntityName.
    @Column(name = "SEG_NAME")
    @AdminPresentation(
            friendlyName = "CustomerSegmentImpl_Name"
            , order = 100
            , prominent = true
            , gridOrder = 100
            , requiredOverride = RequiredOverride.REQUIRED
            , modifiableType = ModifiableType.ADD_ONLY
    )
    protected String name;

    // Checked twice in the admin: by a uniqueness validator set to ONE_TIME_ONLY, and by a regex
    // that allows only letters, digits, hyphen and underscore. For example, "VIP_GOLD-1" passes,
    // while "vip gold" fails on the space. The pattern itself accepts an empty string, so an empty
    // code is left to the required setting.
    @Column(name = "SEG_CODE")
    @AdminPresentation(
            friendlyName = "CustomerSegmentImpl_Code"
            , tooltip = "CustomerSegmentImpl_Code_Tooltip"
            , order = 200
            , requiredOverride = RequiredOverride.REQUIRED
            , prominent = true
            , gridOrder = 200
            , validationConfigurations = {
            @ValidationConfiguration(validationImplementation = "blUniqueValueValidator",
                    configurationItems = {
                            @ConfigurationItem(itemName = "errorMessage", itemValue = "admin.message.error.duplicated.key"),
                            @ConfigurationItem(itemName = "ONE_TIME_ONLY", itemValue = "true")
                    }),
            @ValidationConfiguration(validationImplementation = "blRegexPropertyValidator",
                    configurationItems = {
                            @ConfigurationItem(itemName = "errorMessage", itemValue = "message.error.regex.number.english.ext"),
                            @ConfigurationItem(itemName = "regularExpression", itemValue = "^[a-zA-Z0-9-_]*$")
                    })
    }
            , modifiableType = ModifiableType.ADD_ONLY
    )
    @IndexField
    protected String code;

    // Stored as long text through @Text and edited as basic HTML in a large entry box.
    @Column(name = "SEG_DESC")
    @Text
    @AdminPresentation(
            friendlyName = "CustomerSegmentImpl_Description"
            , order = 300
            , largeEntry = true
            , fieldType = SupportedFieldType.HTML_BASIC
    )
    protected String description;

    // Keyed by each xref's key property. Cascade ALL with orphanRemoval means that removing a map
    // entry deletes that xref row. The admin maps the entry under key CUSTOMER to a simple rule
    // editor that uses the CUSTOMER_FIELDS rule set. The field starts as an empty HashMap, so a
    // newly constructed segment has a map rather than null.
    @OneToMany(mappedBy = "customerSegment", targetEntity = CustomerSegmentRuleXrefImpl.class, cascade = CascadeType.ALL, orphanRemoval = true)
    @MapKey(name = "key")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = CACHE_REGION_NAME)
    @AdminPresentationMapFields(
            toOneTargetProperty = "customerSegmentRule",
            toOneParentProperty = "customerSegment",
            mapDisplayFields = {
                    @AdminPresentationMapField(
                            fieldName = "CUSTOMER",
                            fieldPresentation = @AdminPresentation(fieldType = SupportedFieldType.RULE_SIMPLE,
                                    order = 1200,
                                    ruleIdentifier = "CUSTOMER_FIELDS",
                                    friendlyName = "CustomerSegmentImpl_MatchRule",
                                    group = "CustomerSegmentImpl_Identifier",
                                    groupOrder = 2000000
                            )
                    )
            }
    )
    protected Map<String, CustomerSegmentRuleXref> customerSegmentMatchRules = new HashMap<>();

    // When true, the derivedVisible setting shows the rewardRate field in the admin form. Stored
    // nullable and read as false when null.
    @Column(name = "REWARD_RATE_ABLE")
    @AdminPresentation(
            friendlyName = "CustomerSegmentImpl_RewardRateAble"
            , tooltip = "CustomerSegmentImpl_RewardRateAble_Tooltip"
            , group = "Group_Reward"
            , groupOrder = 1400
            , order = 100
            , derivedVisible = @DerivedVisibleValue(value = "true", derivedPropertyName = "rewardRate")
    )
    protected Boolean rewardRateAble;

    // Checked by the percent validator in the admin, and read only through getRewardRate, which
    // returns 0 unless the segment is available and rate-enabled.
    @Column(name = "REWARD_RATE", precision = 2, scale = 2)
    @AdminPresentation(
            friendlyName = "CustomerSegmentImpl_RewardRate"
            , tooltip = "CustomerSegmentImpl_RewardRate_Tooltip"
            , group = "Group_Reward"
            , groupOrder = 1400
            , order = 200
            , dependantVisible = true
            , validationConfigurations = {
            @ValidationConfiguration(validationImplementation = "blPercentValueValidator")
    }
    )
    protected Integer rewardRate;

    // Initialised to false in Java as well as in the admin default, so new instances start as not
    // combinable; a null loaded from the column still reads as false.
    @Column(name = "REWARD_COMBINABLE")
    @AdminPresentation(
            friendlyName = "CustomerSegmentImpl_RewardCombinable"
            , tooltip = "CustomerSegmentImpl_RewardCombinable_Tooltip"
            , group = "Group_Reward"
            , groupOrder = 1400
            , order = 300
            , dependantVisible = true
            , defaultValue = "false"
    )
    protected Boolean rewardCombinable = false;

    // Admin display label for the segment; it uses the name, so it stays null until a name is set.
    public String getMainEntityName() {
        return getName();
    }

    @Override
    public boolean isRewardRateAble() {
        // Null reads as false.
        return BooleanUtils.toBooleanDefaultIfNull(rewardRateAble, false);
    }

    @Override
    public Integer getRewardRate() {
        // Gated on availability first, so an inactive or out-of-window segment gives 0 even when a
        // rate is stored. Example: active, isAvailableNow true, rateAble true and rate 5 gives 5,
        // while the same segment with rateAble null gives 0. The stored value passes through
        // NumberUtil.getInt.
        if (this.isAvailable() && this.isRewardRateAble())
            return NumberUtil.getInt(rewardRate);
        else
            return 0;
    }

    @Override
    public boolean isRewardCombinable() {
        return BooleanUtils.toBooleanDefaultIfNull(rewardCombinable, false);
    }

    @Override
    public boolean isAvailable() {
        // isActive and isAvailableNow come from the inherited contracts; because active is checked
        // first, the time window is consulted only for active segments.
        boolean active = this.isActive();

        if (!active) {
            return false;
        }

        return this.isAvailableNow();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, CustomerSegmentRuleXref> getCustomerSegmentMatchRules() {
        // Returns the live map, so puts and removes by callers change the mapped collection, and
        // with orphanRemoval the removed entries are deleted when changes are flushed.
        return customerSegmentMatchRules;
    }

    // Raw nullable value, unlike isRewardRateAble.
    public Boolean getRewardRateAble() {
        return rewardRateAble;
    }

    // Raw nullable value, unlike isRewardCombinable.
    public Boolean getRewardCombinable() {
        return rewardCombinable;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setCode(final String code) {
        this.code = code;
    }

    @Override
    public void setDescription(final String description) {
        this.description = description;
    }

    @Override
    public void setCustomerSegmentMatchRules(final Map<String, CustomerSegmentRuleXref> customerSegmentMatchRules) {
        this.customerSegmentMatchRules = customerSegmentMatchRules;
    }

    @Override
    public void setRewardRateAble(final Boolean rewardRateAble) {
        this.rewardRateAble = rewardRateAble;
    }

    @Override
    public void setRewardRate(final Integer rewardRate) {
        this.rewardRate = rewardRate;
    }

    @Override
    public void setRewardCombinable(final Boolean rewardCombinable) {
        this.rewardCombinable = rewardCombinable;
    }
}
