package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges.PrivilegesOwnerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class used as a VO (Value Object) to store the information relative to a user, and to consume in the clients the data stored in the server
 */

public class UserVO extends PrivilegesOwnerVO {

	/**
	 * Changing this value makes instances serialized with the current value fail to deserialize.
	 */
	protected static final long serialVersionUID = 3257008773859325239L;

	//User authentication types
	/** Local user authentical type */
    public static final int LOCAL_AUTH = 0;
    /** LDAP user authentical type */
    public static final int LDAP_AUTH = 1;

    //Algorithm constants
	/** CRYPT encryption algorithm encryption time, used only in creation/modification time. */
	 public static final int CRYPT_ALGORITHM = 0;
	 /** SHA-512 encryption algorithm encryption time, used only in creation/modification time. */
	 public static final int SHA512_ALGORITHM = 1;
	 /** transfer encryption value, used in transfer time. */
	 public static final int TRANSFER_ALGORITHM = 2;

	 /** LDAP Authenticate User Description */
	 public static String LDAP_AUTHENTICATED_USER_DESCRIPTION = "LDAP authenticated user";

	/**
	 * Holds LOCAL_AUTH or LDAP_AUTH by convention, but setAuthType stores any int unchecked.
	 * toString prints the LDAP block only when this equals LDAP_AUTH.
	 */
	private int _auth_type = LOCAL_AUTH; //authentication type: LOCAL_AUTH or LDAP_AUTH
    /**
     * Holds CRYPT_ALGORITHM, SHA512_ALGORITHM or TRANSFER_ALGORITHM by convention. The setter does
     * not check the range.
     */
    private int _enc_algorithm = CRYPT_ALGORITHM; //encryption algorithm: CRYPT or SHA-512
    private String _password = null; // password
    private String _ldapDsName = null; //ldap datasource name field
    private String _ldapDsDatabase = null; //ldap datasource database field
    private String _ldapLogin = null; //ldap login user field
    /**
     * isAdmin and the deprecated getAdminRole read this same field, so both setters change both
     * views.
     */
    private boolean _admin_role = false; // user is administrator (all the permissions in the vdb)...
    private boolean _server_admin_role = false; //user is server administrator (JDBC Wrappers, Data sources, databases)
    private boolean jmx_admin_role = false; //whether this role can modify the JMX configuration
    private boolean assignPrivilegesRole = false; //user can assign privileges to others
    private boolean createUserRole = false; //user can create new users
	private boolean createRoleRole = false; //user can create new roles

    private boolean userFromLdap = false; //user comes from ldap

    public static final String ADMIN_USER = "admin";

    //Databases administrated by this user.
    private List<String> _administrated_databases = new ArrayList<String>();
    /**
     * Must be non-null, because canCreateFolderOnDatabase calls contains on it directly.
     */
    private List<String> databasesToCreateFolder = new ArrayList<String>();
	

    /**
     * Returns the live list, so changes made through it affect isAdminLocal.
     */
    public List<String> getAdministratedDatabases() {
        return _administrated_databases;
    }
    /**
     * Stores the caller's list itself, not a copy. A null list makes isAdminLocal throw.
     */
    public void setAdminstratedDatabases(List<String> administratedDatabases) {
		this._administrated_databases = administratedDatabases;
	}

    public List<String> getDatabasesToCreateFolderDatabases(){
    	return this.databasesToCreateFolder;
    }
    
    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setDatabasesToCreateFolder(List<String> databasesToCreateFolder){
    	this.databasesToCreateFolder = databasesToCreateFolder;
    }
    
    /**
     * This method allows to know if the User can create folders the 
     * given database.
     * 
     * @param database The name of the database to check.
     * @return boolean True if the user can create folders on the database. False otherwise.
     */
    public boolean canCreateFolderOnDatabase(String database){
    	// Matching uses String equality, so the name must match exactly, including case.
    	return this.databasesToCreateFolder.contains(database);
    }

    /**
     * Tells if this user is admin. An admin can do anything in the server.
     * @deprecated use {@link #isAdmin()} instead
     * @return true if the user is admin. 
     */
    @Deprecated
    public boolean getAdminRole()
    {
        return _admin_role;
    }

    /**
     * @see #getAdminRole()
     * @deprecated use {@link #setAdmin(boolean)} instead
     * @param admin
     */
    @Deprecated
	public void setAdminRole(boolean admin)
    {
        this._admin_role=admin;
    }
    
    public boolean isAdmin() {
    	return this._admin_role;
    }
    
    public void setAdmin(boolean admin) {
    	this._admin_role = admin;
    }
    
    /**
     * Tells if this user is server admin.
     * @return true if the user is server admin. 
     */
    public boolean hasServerAdminRole()
    {
        return _server_admin_role;
    }

    /**
     * @see #hasServerAdminRole
     * @param serverAdminRole
     */
	public void setServerAdminRole(boolean serverAdminRole)
    {
        this._server_admin_role=serverAdminRole;
    }
    
    /**
     * Tells if the user has the JMX admin role, and so it can modify the JMX configuration
     * @return true if the user has the JMX admin role, false otherwise 
     */
    public boolean hasJMXAdminRole()
    {
        return jmx_admin_role;
    }
    
    /**
     * @see #hasJMXAdminRole
     * @param jmxAdminRole
     */
	public void setJMXAdminRole(boolean jmxAdminRole)
    {
        this.jmx_admin_role=jmxAdminRole;
    }
	
	/**
     * Tells if this user can assign privileges to other users or roles
     * @return true if the user is allowed to assign privileges, false otherwise 
     */
    public boolean hasAssignPrivilegesRole()
    {
        return assignPrivilegesRole;
    }

    /**
     * @see #hasAssignPrivilegesRole
     * @param assignPrivilegesRole
     */
	public void setAssignPrivilegesRole(boolean assignPrivilegesRole)
    {
        this.assignPrivilegesRole=assignPrivilegesRole;
    }
	
	/**
     * Tells if this user can create new users
     * @return true if the user is allowed to create users, false otherwise 
     */
    public boolean hasCreateUser()
    {
        return createUserRole;
    }

	public void setCreateUser(boolean createUserRole) {
		this.createUserRole = createUserRole;		
	}
	
	/**
     * Tells if this user can create new roles
     * @return true if the user is allowed to create roles, false otherwise 
     */
    public boolean hasCreateRole()
    {
        return createRoleRole;
    }
    
    public void setCreateRole(boolean createRoleRole) {
    	this.createRoleRole = createRoleRole;
    }
    

    /** Check if this user is a global admin
     * @return true if the user is admin or server admin.
     */
    public boolean isAdminGlobal()
    {
        // True if either flag is set. The JMX, privilege and create-user/role flags do not count.
        return _admin_role || _server_admin_role;
    }

    //Returns the user authentication type: LOCAL_AUTH or LDAP_AUTH
    public int getAuthType() {
        return _auth_type;
    }

    //Set the user authentication type to LOCAL_AUTH or LDAP_AUTH
    public void setAuthType(int authType) {
        _auth_type = authType;
    }

    //Returns the user password in the type of encription
    public String getPassword() {
        return _password;
    }

    //Set the user password in the type of encription
    public void setPassword(String password) {
        _password = password;
    }

    //Get the algorithm used to encrypt the password: CRYPT_ALGORITHM or SHA512_ALGORITHM
    public int getEncryptionAlgorithm() {
        return _enc_algorithm;
    }

    //Set the algorithm used to encrypt: CRYPT_ALGORITHM or SHA512_ALGORITHM
    public void setEncryptionAlgorithm(int encryptionAlgorithm) {
        _enc_algorithm = encryptionAlgorithm;
    }

    //Returns LDAP data source name (ex: VDP_LDAP). Old Implementation
    @Deprecated
    public String getLDAPDsName()  {
        // Joins database and name with a dot, for example database "db1" and name "ds1" give
        // "db1.ds1". A null part prints as "null".
        return _ldapDsDatabase + "." + _ldapDsName;
    }

 //Set LDAP data source name (ex: VDP_LDAP). Old Implementation
    @Deprecated
    public void setLDAPDsName(String ldapDsName) {
        // Sets only the name part, so getLDAPDsName afterwards returns "database.name", not this
        // argument.
        _ldapDsName = ldapDsName;
    }

    //Returns LDAP data source name (ex: VDP_LDAP).
	public String getLDAPDatasourceName()  {
        return _ldapDsName;
    }
 //Set LDAP data source(ex: VDP_LDAP) name
    public void setLDAPDatasourceName(String datasourceName) {
        _ldapDsName = datasourceName;
    }

    //Returns LDAP database name (ex: VDP_ADMIN).  in new implementation only the database contains LDAP DataSource 
    public String getLDAPDatasourceDatabase()  {
        return _ldapDsDatabase;
    }
    //Set LDAP database name (ex: VDP_ADMIN).  in new implementation only the database contains LDAP DataSource 
    public void setLDAPDatasourceDatabase(String datasourceDatabase) {
        _ldapDsDatabase = datasourceDatabase;
    }

    //Returns login user in LDAP data source.
    public String getLDAPLogin() {
        return _ldapLogin;
    }

    //Set login user in LDAP data source.
    public void setLDAPLogin(String ldapLogin) {
        _ldapLogin = ldapLogin;
    }

    /** Check if the user is administrator of a database.
     * @param databaseName Name of the database
     * @return true if the user is administrator of that database, false otherwise.
     */
    @Override
    public boolean isAdminLocal(String databaseName)
    {
        // Exact match against the administered list only. The global admin flags are not
        // consulted.
        return _administrated_databases.contains(databaseName);
    }
    
    public boolean isAdminLocalOfSomeDatabases() {
    	// False for both a null list and an empty one.
    	return CollectionUtils.isNotEmpty(_administrated_databases);
    }

    //Tell if the user comes from LDAP or not.
    public boolean isUserFromLDAP() {
        return userFromLdap;
    }

    //Set the user come from LDAP or not.
    public void setUserFromLDAP(boolean userFromLdap) {
        this.userFromLdap = userFromLdap;
    }

    @Override
    public String toString()
    {
        // The LDAP block depends on the auth type, not on userFromLdap.
        StringBuilder sb=new StringBuilder("user name: '").append(getName()).append("'\n");
        sb.append(getDescriptionAsString()).append('\n');
        sb.append("admin: ").append(_admin_role).append('\n');

        if (_auth_type==LDAP_AUTH) {
            sb.append("LDAP Configuration:\n");
            sb.append("  DataSource: ").append(_ldapDsName).append('\n');
            sb.append("  Login: ").append(_ldapLogin).append('\n');
        }

        // Roles and privileges are printed only for non-admin users.
        if (!_admin_role)
        {
            sb.append(getRolesAsString()).append('\n');
            sb.append(getPrivilegesAsString());
        }
        
        return sb.toString();
    }

    /**
     * Roles are copied into a new list and each database config through its own copy(), so dest
     * shares no mutable role or database state with this object. The administered-database and
     * create-folder lists are left as dest has them.
     */
    public void copyProperties(UserVO dest) {
		dest.setName(this.getName());
        dest.setAuthType(this.getAuthType());
        dest.setEncryptionAlgorithm(this.getEncryptionAlgorithm());
        dest.setPassword(this.getPassword());
        dest.setLDAPDatasourceName(this.getLDAPDatasourceName());
        dest.setLDAPDatasourceDatabase(this.getLDAPDatasourceDatabase());
        dest.setLDAPLogin(this.getLDAPLogin());
        dest.setAdminRole(this.isAdmin());
        dest.setAdmin(this.isAdmin());
        dest.setServerAdminRole(this.hasServerAdminRole());
        dest.setJMXAdminRole(this.hasJMXAdminRole());
        dest.setAssignPrivilegesRole(this.hasAssignPrivilegesRole());
        dest.setCreateUser(this.hasCreateUser());
        dest.setCreateRole(this.hasCreateRole());
        dest.setUserFromLDAP(this.isUserFromLDAP());
        dest.setDescription(this.getDescription());
        dest.setRoles(new ArrayList<String>(this.getRoles()));
        // A TreeMap orders the copied databases by key, whatever order the source map had.
        Map<String,DatabaseConfigVO> dbs = new TreeMap<String,DatabaseConfigVO>();
        for (Map.Entry<String, DatabaseConfigVO> entry : this.getDatabases().entrySet()) {
        	dbs.put(entry.getKey(), entry.getValue().copy());
        }
        dest.setDatabases(dbs);
	}

	@Override
	public UserVO copy() {
		// Builds a plain UserVO, so a subclass needs its own copy() to keep its own type and
		// fields.
		UserVO copy = new UserVO();
		this.copyProperties(copy);
		return copy;
	}

}
