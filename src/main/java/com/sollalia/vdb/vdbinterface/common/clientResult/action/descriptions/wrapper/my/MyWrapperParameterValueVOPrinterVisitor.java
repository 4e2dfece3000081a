/*
 * Builds the text of a VQL PARAMETERS clause from wrapper parameter value objects, one visite call
 * per parameter, all appending into one shared StringBuilder. The first parameter added opens the
 * clause, each later one is preceded by a comma, and getResult closes the parenthesis. When
 * property generation is on and a parameter is environment dependent, its literal is replaced by
 * whatever VQLPropertiesExtractorUtil returns for the database, element, folder and parameter
 * name. The expected order is: construct, optionally call setIsDatasourceParameter, visit every
 * parameter, then call getResult once.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VQLPropertiesExtractorUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterBooleanValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDecimalValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterDoubleValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterFloatValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterIntegerValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterLongValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterRouteValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterStringValueVO;

public final class MyWrapperParameterValueVOPrinterVisitor implements MyWrapperParameterValueVOVisitor {

    /**
     * Holds the clause text being built. Whether it is empty is also the only record of whether
     * any parameter has been written yet.
     */
    private StringBuilder result;
    /**
     * These four separators are fixed by the constructor's multiline flag and decide the whole
     * layout of the clause.
     */
    private final String parametersPrefix;
    private final String parametersSuffix;
    private final String commaSuffix;
    private final String rparenPrefix;
    
    /**
     * Stays false unless setIsDatasourceParameter is called. Every property extraction and route
     * conversion receives it.
     */
    private boolean isDatasourceParameter = false;
    /**
     * Appended to a parameter name to form the key of its companion property. For example, a
     * parameter named "pwd" gets a companion key of "pwd.encrypted".
     */
    private static final String ENCRYPTED_STRING_PROPERTY_KEY_APPENDER = ".encrypted";
    /**
     * Used both as the keyword written after an encrypted literal and as the value of the
     * companion ".encrypted" property.
     */
    private static final String ENCRYPTED_STRING_PROPERTY_VALUE_APPENDER ="ENCRYPTED";


    /**
     * Passed to every escaping call. Together with isEnvDependent, it decides whether a value is
     * printed literally or as a property variable.
     */
    private boolean generateProperties;
    private boolean includeEnvSpecificElements = false;
    private boolean clearUserPassword = false;
    private VQLPropertiesVO vqlProperties;
    private String dbName;
    private String elementType;
    private String elementName;
    private String folder;

    /**
     * @param multiline if the parameters will be dumped in different lines, or everything in one line
     */
    public MyWrapperParameterValueVOPrinterVisitor(final boolean multiline) {
        // Has no properties object and no element context, and generateProperties is false, so
        // every value is printed as a literal.
        this(multiline, false, null, null, null, null, null, false, false);
    }
    
    public MyWrapperParameterValueVOPrinterVisitor(final boolean multiline, final boolean generateProperties, final VQLPropertiesVO vqlProperties, final String dbName, final String elementType, 
            final String elementName, final String folder, final boolean includeEnvSpecificElements, final boolean clearUserPassword){
        this.generateProperties = generateProperties;
        this.includeEnvSpecificElements=includeEnvSpecificElements;
        this.vqlProperties = vqlProperties;
        this.dbName=dbName;
        this.elementType=elementType;
        this.elementName=elementName;
        this.clearUserPassword=clearUserPassword;
        this.folder=folder;
        this.result = new StringBuilder();
        
        // Worked layout for two parameters, where n1 and n2 are escaped names. With multiline the
        // output is "\n    PARAMETERS (\n      n1 = v1,\n      n2 = v2\n    )". On one line it is
        // " PARAMETERS (n1 = v1, n2 = v2)".
        if (multiline) {
            this.parametersPrefix = "\n    ";
            this.parametersSuffix = "\n      ";
            this.commaSuffix = this.parametersSuffix;
            this.rparenPrefix = this.parametersPrefix; 
        } else {
            this.parametersPrefix = " ";
            this.parametersSuffix = "";
            this.commaSuffix = this.parametersPrefix;
            this.rparenPrefix = this.parametersSuffix;
        }
    }

    /**
     * Only addParameter and getResult append to the buffer, so a non-empty buffer means at least
     * one parameter was written.
     */
    private boolean hasElements() {
        return this.result.length() > 0;
    }

    /**
     * Only the name is escaped here. The value is appended exactly as given, so callers must
     * already have quoted or escaped it.
     */
    private void addParameter(final String name, final String value) {
        if (hasElements()) {
            // los papameteros son de la misma rama => tienen el mismo prefijo
            this.result.append(",").append(this.commaSuffix);
        } else {
            this.result.append(this.parametersPrefix).append("PARAMETERS (").append(this.parametersSuffix);
        }
        this.result.append(UtilConverter.surroundAndEscapeLiteral(name, this.generateProperties));
        this.result.append(" = ");
        this.result.append(value);
    }

    /**
     * Appends the closing parenthesis into the buffer itself, so a second call would add another
     * one. If nothing was visited, it returns an empty string.
     */
    public String getResult() {
        if (hasElements()) {
            this.result.append(rparenPrefix).append(")");
        }
        return this.result.toString();
    }

    @Override
    public void visite(final MyWrapperParameterStringValueVO vo) {
        String value = vo.getValue();
        // A null or empty string produces no parameter at all. Contrast the numeric and boolean
        // visits, which always write one.
        if (StringUtils.isNotEmpty(value)) {
            if(vo.isEncrypted()){
                // An encrypted value goes through resetVQL before any quoting or property
                // extraction.
                value = VQLClientUtil.resetVQL(value);
            }
            
            String parameterValue;
            //if its a env dependent param and it's properties are generated
            if(vo.isEnvDependent()  && this.generateProperties){
                parameterValue=UtilConverter.surroundAndEscapeLiteral(VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                        value, this.vqlProperties, this.isDatasourceParameter));

                // only parameters that can be encrypted also get the ".encrypted" property
                if (vo.canBeEncrypted()) {
                    // Also registers the companion "name.encrypted" key, with value "ENCRYPTED"
                    // when encrypted and "" otherwise. Its result is printed after the main
                    // variable, separated by a space.
                    String variableAndExtractPropertyForWrapperOrDatasource = VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName()+ENCRYPTED_STRING_PROPERTY_KEY_APPENDER, vo.isEncrypted() ? ENCRYPTED_STRING_PROPERTY_VALUE_APPENDER : "", this.vqlProperties, this.isDatasourceParameter);
                    parameterValue=parameterValue+ " "+variableAndExtractPropertyForWrapperOrDatasource;
                }
                
                
            }else{
                // Literal path: the value is escaped, and " ENCRYPTED" is appended only for
                // encrypted parameters.
                parameterValue=UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(value, this.generateProperties) + (vo.isEncrypted() ? " "+ENCRYPTED_STRING_PROPERTY_VALUE_APPENDER : "");
                
            }
            
            addParameter(vo.getName(), parameterValue);
        }
    }

    @Override
    public void visite(final MyWrapperParameterRouteValueVO vo) {
        RouteVO value = vo.getValue();
        // A null route is skipped. Properties extracted inside the route are keyed under the
        // parameter name plus ".ROUTE", and nested lines are indented by four spaces.
        if (value != null) {
            addParameter(vo.getName(), "ROUTE "+UtilConverter.toVQL(value, true, generateProperties, this.vqlProperties, this.dbName, this.elementType, this.elementName, vo.getName()+".ROUTE", this.folder, "    ", this.includeEnvSpecificElements, this.clearUserPassword, this.isDatasourceParameter));
        }
    }

    @Override
    public void visite(final MyWrapperParameterBooleanValueVO vo) {
        
        // getValue() is dereferenced without a null check, so the value object must carry a value.
        // It is printed unquoted, for example true.
        String value=vo.getValue().toString();

    //if its a env dependent param and it's properties are generated
        if(vo.isEnvDependent() && this.generateProperties  ){
            // The variable replaces the unquoted literal, and the literal's text is passed to the
            // extractor.
            value=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                    vo.getValue().toString(), this.vqlProperties, this.isDatasourceParameter);
        }    
        addParameter(vo.getName(), value);
        
    }

    @Override
    public void visite(final MyWrapperParameterIntegerValueVO vo) {
        // Same scheme as the boolean visit. For example, 42 prints as 42, or as the extractor's
        // variable when environment dependent with properties on.
        String value=vo.getValue().toString();
        
    //if its a env dependent param and it's properties are generated
        if(vo.isEnvDependent() && this.generateProperties){
            value=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                    vo.getValue().toString(), this.vqlProperties, this.isDatasourceParameter);
        }    
        
        addParameter(vo.getName(), value);

    }

    @Override
    public void visite(final MyWrapperParameterLongValueVO vo) {
        // Same scheme as the integer visit, using the Long's toString form.
        String value=vo.getValue().toString();
        
    //if its a env dependent param and it's properties are generated
        if(vo.isEnvDependent() && this.generateProperties){
            value=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                    vo.getValue().toString(), this.vqlProperties, this.isDatasourceParameter);
        }    
        
        addParameter(vo.getName(), value);
    }

    @Override
    public void visite(final MyWrapperParameterFloatValueVO vo) {
        // Same scheme again. Float.toString can yield exponent forms such as 1.0E10, and these are
        // printed as is.
        String value=vo.getValue().toString();
        
    //if its a env dependent param and it's properties are generated
        if(vo.isEnvDependent() && this.generateProperties){
            value=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                    vo.getValue().toString(), this.vqlProperties, this.isDatasourceParameter);
        }    
        
        addParameter(vo.getName(), value);
    }

    @Override
    public void visite(final MyWrapperParameterDoubleValueVO vo) {
        // Same scheme again. Double.toString can likewise yield exponent forms such as 1.0E-5.
        String value=vo.getValue().toString();
        
    //if its a env dependent param and it's properties are generated
        if(vo.isEnvDependent() && this.generateProperties){
            value=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                    vo.getValue().toString(), this.vqlProperties, this.isDatasourceParameter);
        }    
        
        addParameter(vo.getName(), value);
    }

    @Override
    public void visite(final MyWrapperParameterDecimalValueVO vo) {
        // toPlainString avoids scientific notation. For example, a BigDecimal of 1E+3 prints as
        // 1000, where toString would print 1E+3.
        String value=vo.getValue().toPlainString();
        
    //if its a env dependent param and it's properties are generated
        if(vo.isEnvDependent() && this.generateProperties){
            value=VQLPropertiesExtractorUtil.getVariableAndExtractPropertyForWrapperOrDatasource(this.dbName, this.elementType, this.elementName, this.folder, vo.getName(), 
                    vo.getValue().toPlainString(), this.vqlProperties, this.isDatasourceParameter);
        }    
        addParameter(vo.getName(), value);
        
    }

    
    /**
     * Returns this for chaining. The flag is read at each visit, so it must be set before
     * visiting.
     */
    public MyWrapperParameterValueVOPrinterVisitor setIsDatasourceParameter(boolean isDatasourceParameter) {
        this.isDatasourceParameter=isDatasourceParameter;
        return this;
    }

}
