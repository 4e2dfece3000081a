/*
 * Holds the settings of an FTP route on top of the shared RouteVO fields: URL, login, password, an
 * optional file name pattern and a password-encrypted flag. The constructor sets the route type to
 * "FTP". getDescription shortens the URL for display, and toString masks the password.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

public class FTPRouteVO extends RouteVO {
	
    /**
	 * Serial UID
	 */
	protected static final long serialVersionUID = 3257567295633962802L;

	private String _url = null;
	
    private String _login = null;
    
    private String _password = null;
    
    /**
     * Transient, so it is not kept when the object is serialized and reads back as null.
     */
    private transient Boolean _passwordEncrypted=null;
    
    private String _routePattern = null;

    public FTPRouteVO() {
    	
        super.setType("FTP");
    }
    
    public void setUrl(String url) {
    	
    	_url = url;
    }
        
    public String getUrl() {
    	
    	return _url;
    }
	
    public void setLogin(String login) {
    	
    	_login = login;
    }
    
    public String getLogin() {
    	
    	return _login;
    }
    
    public void setPassword(String password) {
    	
        _password = password;
    }    
    
    public String getPassword() {
    	
        return _password;
    }
    
    public Boolean getPasswordEncrypted() {
        return _passwordEncrypted;
    }

    public void setPasswordEncrypted(Boolean passwordEncrypted) {
        this._passwordEncrypted = passwordEncrypted;
    }
    
    @Override
    public String getDescription() {

        // _url must be set before this is called. With DESCRIPTION_LENGTH 25, a 30-character URL
        // gives its first 24 characters plus " ...".
        if (_url.length() <= DESCRIPTION_LENGTH) {
            return _url;
        } else {
            return _url.substring(0, DESCRIPTION_LENGTH - 1) + " ...";
        }
    }
    
    public String getRoutePattern() {
    	return _routePattern;
    }
    
    public void setRoutePattern(String routePattern) {
    	_routePattern = routePattern;
    }
    
    @Override
    public String toString() {
    	
        // One asterisk per password character, so the text shows only the password's length. A
        // null password gives an empty mask.
        StringBuilder password =  new StringBuilder();
        if(_password!=null){
            for(int i=0;i<_password.length();i++) {
                password.append("*");
            }
        }
        return "FTP route" +
               " -  URL: '" + _login + ":" + password.toString() + "@" + _url + "'" +
               " " + super.toString() +
               (_routePattern == null ? "" : " fileNamePattern: '" + _routePattern + "'");
    } 
}
