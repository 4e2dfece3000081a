/*
 * Builds a one-line startup description: product name, platform version with last installed
 * update, then operating system and Java runtime and VM details from system properties.
 * getStartupMessage calls getServerUpdate, which absorbs lookup failures so the message is still
 * built.
 */
package com.sollalia.util.launcher;

import org.apache.commons.lang3.StringUtils;
import com.sollalia.util.sollaliaplatform.SollaliaPlatformUtil;
import com.sollalia.util.sollaliaplatform.vo.UpdateVO;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

public class ServerStartupLogger {

   private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ServerStartupLogger.class.getName());

   private ServerStartupLogger() {
      super();
   }
   
   public static String getStartupMessage(final String productName) {
      final StringBuilder s = new StringBuilder();
      s.append(productName).append(" ").append(getServerUpdate());
      s.append(" - Operating system: ").append(System.getProperty("os.name", "unknown")).append(" (").append(System.getProperty("os.arch", "unknown")).append(") - ");
      s.append(System.getProperty("java.runtime.name")).append(" (build ").append(System.getProperty("java.runtime.version")).append(") - ");
      s.append(System.getProperty("java.vm.name")).append(" (build ").append(System.getProperty("java.vm.version")).append(", ").append(System.getProperty("java.vm.info")).append(")");
      return s.toString();
   }

   public static String getServerUpdate() {
      String updateId = "";
      String version = "";
      try {
         final UpdateVO update = SollaliaPlatformUtil.getLastUpdate();
         if (null != update) {
            updateId = update.getId();
            // A 12-character update id is cut to its first 8 characters; ids of any other length
            // are kept whole.
            if (updateId.length() == 12) {
               updateId = updateId.substring(0, 8);
            }
            // When the update depends on another, the text reads "<depends> hotfix <id>".
            if (update.getDepends() != null) {
               updateId = update.getDepends() + " hotfix " + updateId;
            }
         }
         version = SollaliaPlatformUtil.getPlatformVersion();
      } catch (Exception e) {
         if (ServerStartupLogger.logger.isErrorEnabled()) {
            ServerStartupLogger.logger.error("Error getting the server update");
         }
      }
      // Nulls become empty, and trim removes the leftover space, so version "5.2" with no update
      // gives "5.2".
      return StringUtils.trim(StringUtils.defaultString(version) + " " + StringUtils.defaultString(updateId));
   }

}
