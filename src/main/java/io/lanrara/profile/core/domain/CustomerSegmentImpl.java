/*
 * Persists a customer segment (name, code, description, links to match rules, and reward settings)
 * and carries the admin screen's field metadata. The segment owns its rule links through a map
 * keyed by each link's key. Each link's customerSegment field holds the SEG_ID column, so the map
 * side only mirrors it. Reward flags are stored as nullable Booleans. The is* accessors turn null
 * into false, while getRewardRateAble and getRewardCombinable return the stored value.
 * getRewardRate combines three checks: the inherited active flag and date window (through
 * isAvailable), the reward switch, and the stored rate.
 */
package io.lanrara.profile.core.domain;

import io.lanrara.common.jpa.domain.template.AbstractAvailableEntity;
import io.lanrara.common.jpa.domain.annotation.Description;
import io.lanrara.common.jpa.domain.annotation.IdGenerator;
import io.lanrara.common.jpa.domain.annotation.IndexField;
import io.lanrara.common.jpa.domain.annotation.Text;
import io.lanrara.common.presentation.AdminPresentationGroup;
import io.lanrara.common.presentation.DerivedVisibleValue;
import io.lanrara.common.presentation.client.ModifiableType;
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
import org.dalnovan.common.presentation.PopulateToOneFieldsEnum;
import org.dalnovan.common.presentation.RequiredOverride;
import org.dalnovan.common.presentation.ValidationConfiguration;
import org.dalnovan.common.presentation.client.SupportedFieldType;
import org.dalnovan.common.presentation.override.AdminPresentationMergeEntry;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverride;
import org.dalnovan.common.presentation.override.AdminPresentationMergeOverrides;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Segment entity; subclasses get their own joined tables, and instances are cached read-write in
 * the shared segment region.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_CUSTOMER_SEG")
@AdminPresentationClass(friendlyName = "CustomerSegmentImpl", populateToOneFields = PopulateToOneFieldsEnum.FALSE)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = CustomerSegment.CACHE_REGION_NAME)
@AdminPresentationMergeOverrides({
	// Makes priority editable, required and shown first in the admin grid.
	@AdminPresentationMergeOverride(name = "priority",
		mergeEntries = {
			@AdminPresentationMergeEntry(propertyType = "readOnly", booleanOverrideValue = false),
			@AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "true"),
			@AdminPresentationMergeEntry(propertyType = "gridOrder", intOverrideValue = 10),
			@AdminPresentationMergeEntry(propertyType = "required", overrideValue = "REQUIRED"),
			@AdminPresentationMergeEntry(propertyType = "visibility", overrideValue = "VISIBLE_ALL"),
		}),
	@AdminPresentationMergeOverride(name = "created.createdAt",
		mergeEntries = {
			@AdminPresentationMergeEntry(propertyType = "prominent", overrideValue = "false")
		})
})
public class CustomerSegmentImpl extends AbstractAvailableEntity implements CustomerSegment, AdminMainEntity {

	// Primary key, filled through the IdGenerator annotation under the CustomerSegment name into
	// column SEG_ID.
	@Id
	@Description(name = "ID", comment = "시퀀스 ID")
	@IdGenerator(value = "CustomerSegment", columnName = "SEG_ID")
	protected Long id;

	// Required and ADD_ONLY, so the admin form lets it be set only when the segment is created. It
	// is also what getMainEntityName shows.
	@Column(name = "SEG_NAME")
	@AdminPresentation(friendlyName = "CustomerSegmentImpl_Name", order = 100, prominent = true, gridOrder = 100, requiredOverride = RequiredOverride.REQUIRED, modifiableType = ModifiableType.ADD_ONLY)
	protected String name;

	// Codes must be unique and may contain only letters, digits, hyphen and underscore.
	@Column(name = "SEG_CODE")
	@AdminPresentation(friendlyName = "CustomerSegmentImpl_Code", tooltip = "CustomerSegmentImpl_Code_Tooltip", order = 200, requiredOverride = RequiredOverride.REQUIRED,
		prominent = true, gridOrder = 200,
		validationConfigurations = {
			@ValidationConfiguration(
				validationImplementation = "blUniqueValueValidator",
				configurationItems = {
					@ConfigurationItem(itemName = "errorMessage", itemValue = "admin.message.error.duplicated.key")
				}
			),
			@ValidationConfiguration(
				validationImplementation = "blRegexPropertyValidator",
				configurationItems = {
					@ConfigurationItem(itemName = "errorMessage", itemValue = "message.error.regex.number.english.ext"),
					@ConfigurationItem(itemName = "regularExpression", itemValue = "^[a-zA-Z0-9-_]*$")
				}
			)
		}, modifiableType = ModifiableType.ADD_ONLY)
	@IndexField
	protected String code;

	// Stored as large text and edited as basic HTML, so the value may hold markup. It is not
	// required.
	@Column(name = "SEG_DESC")
	@Text
	@AdminPresentation(friendlyName = "CustomerSegmentImpl_Description", order = 300, largeEntry = true, fieldType = SupportedFieldType.HTML_BASIC)
	protected String description;

	// Keyed by each link's key column. Cascade ALL with orphan removal: saving a segment saves its
	// links, and removing an entry from this map deletes that link row. The admin form shows only
	// the CUSTOMER entry.
	@OneToMany(mappedBy = "customerSegment", targetEntity = CustomerSegmentRuleXrefImpl.class, cascade = {CascadeType.ALL}, orphanRemoval = true)
	@MapKey(name = "key")
	@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = CustomerSegment.CACHE_REGION_NAME)
	@AdminPresentationMapFields(
		toOneTargetProperty = "customerSegmentRule",
		toOneParentProperty = "customerSegment",
		mapDisplayFields = {
			@AdminPresentationMapField(
				fieldName = "CUSTOMER",
				fieldPresentation = @AdminPresentation(
					fieldType = SupportedFieldType.RULE_SIMPLE,
					order = 1200,
					ruleIdentifier = "CUSTOMER_FIELDS",
					friendlyName = "CustomerSegmentImpl_MatchRule",
					group = @AdminPresentationGroup(name = "CustomerSegmentImpl_Identifier", order = 2000000)
				)
			)
		})
	protected Map<String, CustomerSegmentRuleXref> customerSegmentMatchRules = new HashMap<>();

	// Turning this on in the admin form reveals the rewardRate field through derivedVisible. Code
	// should read it through isRewardRateAble, because the raw value may be null.
	@Column(name = "REWARD_RATE_ABLE")
	@AdminPresentation(friendlyName = "CustomerSegmentImpl_RewardRateAble", tooltip = "CustomerSegmentImpl_RewardRateAble_Tooltip", group = @AdminPresentationGroup("Group_Reward"), order = 100,
		derivedVisible = @DerivedVisibleValue(value = "true", derivedPropertyName = "rewardRate"))
	protected Boolean rewardRateAble;

	// The DAO's reward filter matches only rows where this is above 0.
	@Column(name = "REWARD_RATE", precision = 2, scale = 2)
	@AdminPresentation(friendlyName = "CustomerSegmentImpl_RewardRate", tooltip = "CustomerSegmentImpl_RewardRate_Tooltip", group = @AdminPresentationGroup("Group_Reward"), order = 200,
		dependantVisible = true,
		validationConfigurations = {
			@ValidationConfiguration(validationImplementation = "rcmPercentValueValidator")
		})
	protected Integer rewardRate;

	// Starts as false both on new objects and in the admin form.
	@Column(name = "REWARD_COMBINABLE")
	@AdminPresentation(friendlyName = "CustomerSegmentImpl_RewardCombinable", tooltip = "CustomerSegmentImpl_RewardCombinable_Tooltip", group = @AdminPresentationGroup("Group_Reward"), order = 300, dependantVisible = true,
		defaultValue = "false")
	protected Boolean rewardCombinable = false;


	// The admin screens use the segment name as its display name.
	public String getMainEntityName() {
		// Returns null while no name has been set.
		return getName();
	}

	@Override
	public boolean isRewardRateAble() {
		// A null flag reads as false.
		return BooleanUtils.toBooleanDefaultIfNull(rewardRateAble, false);
	}

	// Example: an active segment inside its date window, with rewardRateAble true and a stored
	// rate of 5, returns 5. If rewardRateAble is null, it returns 0, because isRewardRateAble
	// reads null as false.
	@Override
	public Integer getRewardRate() {
		// Reports 0 when the segment is unavailable or rewards are disabled, whatever rate is
		// stored.
		if (isAvailable() && isRewardRateAble()) {
			// The caller gets the value from NumberUtil.getInt, not the raw stored Integer.
			return NumberUtil.getInt(rewardRate);
		}
		return 0;
	}

	@Override
	public boolean isRewardCombinable() {
		// A row loaded with a null column counts as not combinable, the same as a new object,
		// which starts as false.
		return BooleanUtils.toBooleanDefaultIfNull(rewardCombinable, false);
	}

	// getRewardRate calls this, so a segment outside its window or inactive always reports a rate
	// of 0.
	@Override
	public boolean isAvailable() {
		// An inactive segment returns false before the date window is checked.
		boolean active = isActive();
		if (!active) return false;

		// The date-window check is the inherited isAvailableNow; this method adds only the active
		// gate before it.
		return isAvailableNow();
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
		// Returns the live map, not a copy. Removing an entry from it deletes that link row on
		// flush, because of orphan removal.
		return customerSegmentMatchRules;
	}

	// Unlike isRewardRateAble, this may return null when the column is empty.
	public Boolean getRewardRateAble() {
		return rewardRateAble;
	}

	// May return null if a null was set or loaded, while isRewardCombinable would report false.
	public Boolean getRewardCombinable() {
		return rewardCombinable;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	@Override
	public void setName(final String name) {
		// The ADD_ONLY rule of the admin form is not applied here, so code may rename an existing
		// segment.
		this.name = name;
	}

	@Override
	public void setCode(final String code) {
		// The setter applies neither the uniqueness check nor the letters, digits, hyphen and
		// underscore pattern that the admin form configures.
		this.code = code;
	}

	@Override
	public void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public void setCustomerSegmentMatchRules(final Map<String, CustomerSegmentRuleXref> customerSegmentMatchRules) {
		// Replaces the map reference. Every link in the new map needs this segment in its
		// customerSegment field, because the map is the mappedBy side and that field writes
		// SEG_ID.
		this.customerSegmentMatchRules = customerSegmentMatchRules;
	}

	@Override
	public void setRewardRateAble(final Boolean rewardRateAble) {
		this.rewardRateAble = rewardRateAble;
	}

	@Override
	public void setRewardRate(final Integer rewardRate) {
		// Stored exactly as given, with no range check. The percent validator runs only in the
		// admin form, and reads through getRewardRate still yield 0 unless the segment is
		// available and rewards are enabled.
		this.rewardRate = rewardRate;
	}

	@Override
	public void setRewardCombinable(final Boolean rewardCombinable) {
		// Null is accepted here and reads back as false through isRewardCombinable.
		this.rewardCombinable = rewardCombinable;
	}
}
