/*
 * Holds a source configuration property whose value is a list of strings, bound to repeated
 * "value" XML elements. It can be merged from another property of exactly the same class.
 */
package com.sollalia.vdb.catalog.sc.vo;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class ListSourceConfigurationBeanProperty extends SourceConfigurationBeanProperty {
	
	@XmlElement(name = "value")
	private List<String> values = null;

	@Override
	public void update(UpdateableSourceConfigurationBeanProperty property) {
		// Null input or a different runtime class is ignored without error.
		if(property != null && this.getClass().equals(property.getClass())) {
			final ListSourceConfigurationBeanProperty listPropertyToUpdate = (ListSourceConfigurationBeanProperty) property;
			
			if(listPropertyToUpdate.getDsEnabled()!= null) {
				this.setDsEnabled(listPropertyToUpdate.getDsEnabled());
			}
			if(listPropertyToUpdate.getWrEnabled() != null) {
				this.setWrEnabled(listPropertyToUpdate.getWrEnabled());
			}
			
			if(listPropertyToUpdate.values != null) {
				// Replaces the whole list by reference, so both objects then share it; entries are
				// not merged.
				this.values = listPropertyToUpdate.values;
			}
		}
	}
	
	public List<String> getValues() {
		return values;
	}

	public void addValue(final String value) {
		// Creates the list even for a blank value, so adding "  " to a null list leaves an empty
		// list.
		if(values == null) {
			values = new LinkedList<String>();
		}
		if(value != null && !value.trim().isEmpty()){
			this.values.add(value.trim());
		}
	}
	
	public void setValue(final LinkedList<String> values) {
		this.values = values;
	}

	@Override
	public String toString() {
		return super.toString() + ", values = " + values;
	}
}
