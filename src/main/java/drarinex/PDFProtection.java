/*
 * Value holder that PDFProcessor passes to the writer's setEncryption: an encryption level, user
 * and master passwords, and a permission bit mask.
 */
package drarinex;

public class PDFProtection {
   
   /**
    * process skips encryption for NONE, uses 128-bit for ENCRYPTION_128BITS, and uses 40-bit for
    * any other value.
    */
   public static final int ENCRYPTION_NONE = 0;
   public static final int ENCRYPTION_40BITS = 1;
   public static final int ENCRYPTION_128BITS = 2;
   
   /**
    * Flags are combined with bitwise OR; ALLOW_COPY | ALLOW_FILL_IN gives 272.
    */
   public static final int ALLOW_ASSEMBLY  =           1024;
   public static final int ALLOW_COPY =                  16;
   public static final int ALLOW_DEGRADED_PRINTING =      4;
   public static final int ALLOW_FILL_IN         =      256;
   public static final int ALLOW_MODIFY_ANNOTATIONS =       32;
   public static final int ALLOW_MODIFY_CONTENTS     =     8;
   /**
    * 2052 is 2048 + 4, so this value also contains the ALLOW_DEGRADED_PRINTING bit.
    */
   public static final int ALLOW_PRINTING  =              2052;
   public static final int ALLOW_SCREEN_READERS      =    512;

   /**
    * Defaults to 0 (ENCRYPTION_NONE), and permissions default to 0, meaning no flags.
    */
   private int encryption;
   private String userPassword;
   private String masterPassword;
   private int permissions;
   
   public PDFProtection() {
   }
   
   public int getEncryption() {
      return encryption;
   }

   public void setEncryption(int encryption) {
      this.encryption = encryption;
   }

   public String getUserPassword() {
      return userPassword;
   }

   public void setUserPassword(String userPassword) {
      this.userPassword = userPassword;
   }

   public String getMasterPassword() {
      return masterPassword;
   }

   public void setMasterPassword(String masterPassword) {
      this.masterPassword = masterPassword;
   }

   public int getPermissions() {
      return permissions;
   }

   public void setPermissions(int permissions) {
      this.permissions = permissions;
   }
   
}
