/*
 * Supplies the wizard's English text as key/value pairs through ListResourceBundle. getContents
 * hands over the static table, the base class builds a key lookup from it on first use, and
 * callers fetch values with ResourceBundle.getString. Keys such as RECOVERY_AREA_TITLE,
 * DATABASE_SID_LABEL and SPFILE_PARA are the names the pages in this package ask for. Some values
 * are MessageFormat patterns whose {0} and {1} the caller fills, as the databases page does with
 * ORATAB_FILE_LOCATION and the oratab path; others hold \n for line breaks.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

/**
 * English strings of the wizard's pages and dialogs: the base bundle that StringList_fr, _ja
 * and _ko translate.
 */
public class StringList extends ListResourceBundle
{
   /**
    * Returns the same static array on every call, not a copy, so a change to any row would show in
    * the bundle. The base class turns the rows into a map: a key listed twice keeps its later
    * value, and a null key or value throws NullPointerException. getString on a key found in no
    * bundle of the chain throws MissingResourceException, so a page that starts using a new key
    * needs a row here.
    */
   public Object[][] getContents()
   {
      // Rows are looked up by key, so their order does not matter. Keys are case-sensitive, so
      // "Yes" and "YES_LABEL" are separate entries. Every value is a String, which getString
      // needs; any other type would make it throw ClassCastException.
      return contents;
   }

   /**
    * Each row is {key, value}, and spaces at the ends of a value, as in OK and PROGRESS_SUBTITLE,
    * are part of the text. In a value passed through MessageFormat, a single quote starts quoted
    * text, so an apostrophe there has to be doubled; none of the values with placeholders has one.
    * One argument fills every place where its index appears. In ENTER_PFILE_DESC, {0} set to orcl
    * turns both "database {0}" into "database orcl". SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES
    * given 2 and 15 reads "about 2 hours and 15 minutes".
    */
   static final Object[][] contents =
   {
    {   "DBMA_TITLE",
        "Database Upgrade Assistant"  },

    {   "WELCOME_TITLE",
        "Welcome"  },

    {   "WELCOME_MESSAGE",
        "The Database Upgrade Assistant guides you through the upgrade of your database to release " +
        "10.2. It upgrades Express Edition, Standard Edition and Enterprise Edition databases of " +
        "releases 9.1.0, 9.2.0 and 10.1.0, and can also bring your database up to the latest patch " +
        "set."  },

    {   "WELCOME_AGAIN",
        "Do not show this page again"  },

    {   "SKIP_WELCOME",
        "This file marks that the Welcome page is not to be shown."  },

    {   "DATABASEPAGE_TITLE",
        "Databases"  },

    {   "DATABASES_AVAILABLE",
        "Select the database that you want to upgrade."  },

    {   "DATABASE_LABEL",
        "Available databases:"  },

    {   "ORATAB_FILE_LOCATION",
        " If you cannot find the database you want, make sure that its name is listed in the file " +
        "{0}."  },

    {   "SYSDBA_TITLE",
        "SYSDBA User"  },

    {   "SYSDBA_PARA",
        "You do not have operating system authentication. Give the name of a user with SYSDBA " +
        "privileges."  },

    {   "SYSDBA_USERNAME",
        "User name:"  },

    {   "SYSDBA_PASSWORD",
        "Password:"  },

    {   "DATABASENAME_TITLE",
        "Database Name"  },

    {   "DATABASE_SELECTION",
        "Select"  },

    {   "DATABASE_SID_LABEL",
        "Database"  },

    {   "DATABASE_HOME_LABEL",
        "Oracle Home"  },

    {   "USERNAME",
        "User Name"  },

    {   "PASSWORD",
        "Password"  },

    {   "USER_INFO_MSG",
        "Checking the passwords. Please wait..."  },

    {   "ORACLE_ALERT_TITLE",
        "Database Upgrade Assistant"  },

    {   "ORACLE_ALERT_TITLE_ERROR",
        "Database Upgrade Assistant: Error"  },

    {   "DB_INFO_MSG",
        "Getting the database information. Please wait..."  },

    {   "ASM_INFO_MSG",
        "Getting the ASM information. Please wait..."  },

    {   "VALIDATION_MSG",
        "Validating the selections. Please wait..."  },

    {   "BACKUP_PAGE_TITLE",
        "Backup"  },

    {   "BACKUP_PARA1",
        "It is strongly recommended to back up the database before the upgrade starts. If errors " +
        "occur during the upgrade, you may have to restore the database from the backup."  },

    {   "BACKUP_PARA2",
        "How do you want to back up the database?"  },

    {   "BACKUP_CHOICE1",
        "I have already backed up my database."  },

    {   "BACKUP_CHOICE2",
        "I would like this tool to back up the database."  },

    {   "BACKUP_PARA3",
        "With this option the assistant takes a cold backup of the database and writes a script " +
        "that restores it. All files are put in the backup directory given."  },

    {   "BACKUP_DIRECTORY_LABEL",
        "Backup directory:"  },

    {   "BACKUP_DIALOG_MSG",
        "Select a backup directory:"  },

    {   "DIRECTORY_INVALID",
        "The backup location is not valid."  },

    {   "DIRECTORY_EXISTS",
        "This schema name already exists. Do you want to continue?"  },

    {   "BROWSE_BTN",
        "Browse..."  },

    {   "CANCEL",
        "Cancel"  },

    {   "OK",
        "   OK   "  },

    {   "Ignore",
        "Ignore"  },

    {   "Abort",
        "Abort"  },

    {   "Yes",
        "Yes"  },

    {   "No",
        "No"  },

    {   "Help",
        "Help"  },

    {   "RESULT_PAGE_TITLE",
        "Database Upgrade Assistant: Upgrade Results"  },

    {   "RESULTS_GROUP",
        "Upgrade Results"  },

    {   "USER_ACCONT_CONFIG",
        "All new users added to the database during the upgrade have been locked and their " +
        "passwords have expired. You can unlock them and set their passwords in the password " +
        "management dialog. "  },

    {   "DB_RESTORE_DATABASE",
        "If you are not satisfied with the upgrade results, click Restore Database to bring back " +
        "the old database. All changes made during the upgrade will be undone."  },

    {   "MIG_SUMMARY_BTN",
        "Upgrade Summary"  },

    {   "CONFIG_PSSWD_BTN",
        "Configure Database Passwords..."  },

    {   "RESTORE_DB_BTN",
        "Restore Database"  },

    {   "RESTORE_SETTINGS_BTN",
        "Restore Settings Only"  },

    {   "CONFIG_PASSWD_GROUP",
        "Password Management"  },

    {   "CANCEL_MESSAGE",
        "Are you sure you want to quit this application?"  },

    {   "DBMA_MESSAGE_TITLE",
        "Database Upgrade Assistant"  },

    {   "DBMA_ERROR_MESSAGE_TITLE",
        "Database Upgrade Assistant: Error"  },

    {   "EXAMPLE",
        "EXAMPLE"  },

    {   "PROGRESS_SUBTITLE",
        ": Progress"  },

    {   "EXIT_BUTTON",
        "Close"  },

    {   "MIG_SUMMARY_TITLE",
        "Upgrade Summary"  },

    {   "MIG_SUMM_LOAD_MSG",
        "Loading the upgrade summary. Please wait..."  },

    {   "NET_CONF_PAGE_TITLE",
        "Network Configuration for the Database"  },

    {   "DB_RESTORE_SETTINGS_ONLY",
        "If you are not satisfied with the upgrade results, click Restore Settings Only. Only the " +
        "changes made to configuration files during the upgrade will be undone.\nNote: the " +
        "database will not be restored, since the backup was not taken by the Database Upgrade " +
        "Assistant."  },

    {   "RESTORE_DB_INFO_MSG",
        "Restoring the database. Please wait..."  },

    {   "SUMMARY_PAGE_TITLE",
        "Summary"  },

    {   "SUMMARY_NOTE",
        "The assistant will shut down the database during the upgrade. The database will not be " +
        "available until the upgrade ends."  },

    {   "SUMMARY_DB_PLUS_ASM_NOTE",
        "The assistant will shut down the database and ASM during the upgrade. The database will " +
        "not be available until the upgrade ends."  },

    {   "RECOMMEND_DB_USES_ASM_TAKE_BKUP",
        "It is strongly recommended to back up the database before the upgrade starts. If the " +
        "upgrade fails for any reason, you may have to restore the database from the backup."  },

    {   "ASM_SUMMARY_NOTE",
        "The assistant will shut down ASM during the upgrade. ASM and its databases will not be " +
        "available until the upgrade ends."  },

    {   "SUMMARY_NOTE_UPGRADE_IN_HOURS",
        "The upgrade will take about {0} hours. This does not count the time needed to recompile " +
        "invalid objects."  },

    {   "SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES",
        "The upgrade will take about {0} hours and {1} minutes. This does not count the time " +
        "needed to recompile invalid objects."  },

    {   "ENV_VAR_SUBSTN_DLG_TITLE",
        "Initialization Parameters with Environment Variables"  },

    {   "INIT_PARAMETER",
        "Parameter"  },

    {   "ENV_VARIABLE",
        "Value Found"  },

    {   "ENV_VARIABLE_VALUE",
        "Value to Use"  },

    {   "HELP_BUTTON",
        "Help"  },

    {   "ENV_VAR_SUBSTN_DLG_DESC",
        "The database has the following initialization parameters whose values use environment " +
        "variables. They may give an error when the new release of the database starts. Give the " +
        "value of each parameter with the environment variables replaced."  },

    {   "CONF_OBS_INIT_PARAMS",
        "The following parameters will be removed from the initialization parameters."  },

    {   "ENV_VAR_SUBSTN_DLG_NOTE",
        "A parameter whose value is left empty is removed from the initialization parameter file."  },

    {   "WELCOME_MESSAGE_DETAIL_1",
        "The assistant automates the upgrade by doing all the tasks you would normally do by hand. " +
        "Before the upgrade, the assistant:\n- Finds the database options that need to be " +
        "upgraded.\n- Checks the disk space and tablespaces needed.\n- Optionally moves the " +
        "database files.\n- Optionally backs up all needed files.\n\nDuring the upgrade, the " +
        "assistant:\n- Runs all needed scripts.\n- Updates obsolete initialization parameters.\n- " +
        "Shows the progress of the upgrade.\n- Writes detailed trace and log files.\n- Optionally " +
        "configures the database with Enterprise Manager.\n\nAfter the upgrade, the assistant " +
        "shows a results dialog with all details of the upgrade."  },

    {   "WELCOME_MESSAGE_HA_DETAIL_1",
        "The assistant automates the upgrade by doing all the tasks you would normally do by hand. " +
        "Before the upgrade, the assistant:\n- Finds the database options that need to be " +
        "upgraded\n- Checks the disk space and tablespaces needed\n- Optionally backs up all " +
        "needed files\n\nDuring the upgrade, the assistant:\n- Runs all needed scripts\n- Updates " +
        "obsolete initialization parameters\n- Configures the cluster's high availability " +
        "services\n- Shows the progress of the upgrade\n- Writes detailed trace and log " +
        "files\n\nAfter the upgrade, the assistant shows a results dialog with all details of the " +
        "upgrade."  },

    {   "USER_INPUT_MESSAGE",
        "Waiting for input..."  },

    {   "LOCALSID_DIALOG_TITLE",
        "Enter the Local Instance Name"  },

    {   "ENTER_LOCAL_SID_DESC",
        "Make sure that all instances of the cluster database\n\"{0}\" are running and enter the " +
        "name\nof the local instance."  },

    {   "ENTER_LOCAL_SID_NAME",
        "Local instance name"  },

    {   "GET_RACG1_ENV",
        "Enter the Cluster Guard Environment"  },

    {   "RACG1_ENV_DESC",
        "Enter the values of the cluster guard environment variables"  },

    {   "CHECK_PFS_PACKS",
        "Checking the status of the PFS packs of database \"{0}\".\nPlease wait..."  },

    {   "START_PFS_PACKS",
        "Starting the PFS packs of database \"{0}\".\nPlease wait..."  },

    {   "DATABASE_SELECTED",
        "Selected Database"  },

    {   "INSTANCE_NAME",
        "Instance Name"  },

    {   "NODE_NAME",
        "Node Name"  },

    {   "STATUS_LABEL",
        "Status"  },

    {   "ACTIVE",
        "active"  },

    {   "INACTIVE",
        "inactive"  },

    {   "SYSAUX_TABLESPACE_NAME_TITLE",
        "SYSAUX Tablespace"  },

    {   "SYSAUX_PARA",
        "Release 10g needs a SYSAUX tablespace, an auxiliary tablespace to the SYSTEM tablespace. " +
        "Most of its properties are set automatically and cannot be changed, but you can give the " +
        "following ones:"  },

    {   "SYSAUX_DATAFILE",
        "Datafile:"  },

    {   "BYTES_LABEL",
        "Bytes"  },

    {   "KBYTES_LABEL",
        "KB"  },

    {   "MBYTES_LABEL",
        "MB"  },

    {   "GBYTES_LABEL",
        "GB"  },

    {   "DATAFILE_AUTOEXTEND",
        "Automatically extend the datafile when it is full (AUTOEXTEND)"  },

    {   "DATAFILE_REUSE",
        "Reuse the existing file name"  },

    {   "DATAFILE_SIZE",
        "Size"  },

    {   "DATAFILE_INCREMENT",
        "Increment:"  },

    {   "DATAFILE_MAX_SIZE",
        "Maximum Size"  },

    {   "DATAFILE_SIZE_UNLIMITED",
        "Unlimited"  },

    {   "DATAFILE_SIZE_VALUE",
        "Value"  },

    {   "REDO_LOGS_NAME_TITLE",
        "Redo Log Files"  },

    {   "REDOLOGS_PARA",
        "For best performance, release 10g needs redo log files of at least 4 MB."  },

    {   "OLD_FILE_NAME",
        "Old File Name"  },

    {   "NEW_FILE_NAME",
        "New File Name"  },

    {   "THREAD_NUMBER",
        "Thread Number"  },

    {   "GROUP_NUMBER",
        "Group Number"  },

    {   "SERVER_PARAMETER_FILE_PAGE_TITLE",
        "Server Parameter File"  },

    {   "SPFILE_PARA",
        "It is strongly recommended to keep the database parameters in a server parameter file " +
        "(SPFILE). Its parameters are stored in binary form, so client-side init.ora files are no " +
        "longer needed."  },

    {   "USE_SPFILE",
        "Use a server parameter file (SPFILE)"  },

    {   "SPFILE_DATAFILE",
        "File name:"  },

    {   "PARALLEL_RECOMPILE_TITLE",
        "Recompile Invalid Objects"  },

    {   "RECOMPILE_PARA",
        "After the upgrade the database holds many invalid objects. Recompiling them makes the " +
        "upgrade take longer but saves the delays of recompiling them on demand later. It is " +
        "recommended to recompile invalid objects after the upgrade."  },

    {   "RUN_UTLRP",
        "Recompile invalid objects at the end of the upgrade"  },

    {   "PARALLEL_RECOMPILE_PARA",
        "Parallel recompilation uses several processors and shortens the time needed to recompile " +
        "invalid objects. The following default degree of parallelism was set from the number of " +
        "processors:"  },

    {   "CPU",
        "Degree of parallelism:"  },

    {   "HA_CONFIG_SERVICE_DESC",
        "You are upgrading a cluster database. Add all the database services you want in the left " +
        "panel. For each of them, give its high availability settings and TAF policy in the right " +
        "panel."  },

    {   "DISABLE_ARCHIVE_LOG_MODE",
        "Turn off archiving for the duration of the upgrade"  },

    {   "DISABLE_ARCHIVE_LOG_MODE_DESC",
        "The source database runs in ARCHIVELOG mode. Turning archiving off during the upgrade " +
        "saves time and disk space. If you turn it off, take an offline backup right after the " +
        "upgrade."  },

    {   "DATABASE_UPGRADEABLE_LABEL",
        "Upgradable"  },

    {   "YES_LABEL",
        "Yes"  },

    {   "NO_LABEL",
        "No"  },

    {   "UPGRADE_INFORMATION_TITLE",
        "Upgrade Information"  },

    {   "WELCOME_FROM_OUI_MESSAGE",
        "The Database Upgrade Assistant guides you through the upgrade of your database or ASM to " +
        "release 10.2. Confirm the following database/ASM upgrade information:\n\n"  },

    {   "DATABASE_SID_PASSED",
        "Database = {0} "  },

    {   "ASM_SID_PASSED",
        "ASM = {0} "  },

    {   "DATABASE_HOME_PASSED",
        "Oracle Home = {0} "  },

    {   "UPG_OPERATIONS_PAGE_TITLE",
        "Upgrade Operations"  },

    {   "UPG_OPERATIONS_PAGE_DESC",
        "Select the operation that you want to do:"  },

    {   "DB_UPG_OPERATION",
        "Upgrade a Database"  },

    {   "DB_UPG_OPERATION_DESC",
        "This operation upgrades the database to release 10.2."  },

    {   "ASM_UPG_OPERATION",
        "Upgrade ASM"  },

    {   "ASM_UPG_OPERATION_DESC",
        "This operation upgrades only the Automatic Storage Management (ASM) instance of this " +
        "system. ASM is shut down and started again during the upgrade. Make sure that all " +
        "databases that use ASM are shut down."  },

    {   "INITFILE_DIALOG_TITLE",
        "Initialization Parameter File Name"  },

    {   "ENTER_PFILE_DESC",
        "The assistant could not start database {0}. The Oracle home {1} read from file {2} was " +
        "used to connect to it. Either the database does not run from Oracle home {1} or its " +
        "initialization parameter file (PFILE) was not found.\nThe PFILE is needed to start the " +
        "database. Give the full path of the INIT file of database {0}.\n"  },

    {   "ENTER_PFILE_NAME",
        "Init file name"  },

    {   "DATABASE_AREA_TITLE",
        "Database File Locations"  },

    {   "DATABASE_AREA_OPTION",
        "Use a common location for all database files"  },

    {   "MAP_FILE_OPTION",
        "Use a mapping file to give the location of the database files"  },

    {   "NO_REMAP_OPTION",
        "Do not move the database files during the upgrade"  },

    {   "DATABASE_AREA",
        "Database area:"  },

    {   "DATABASE_AREA_DESC",
        "To give other locations for the datafiles, choose \"Use a mapping file to give the " +
        "location of the database files\". A sample mapping file has been written to the log " +
        "folder. Change its property values to give the location of each database file."  },

    {   "FILE_LOCATIONS_DESC",
        "Give the location of the database files to create:"  },

    {   "TEMPALTE_LOCATIONS_OPTION",
        "Use the database file locations of the template"  },

    {   "DATABASE_FILE_LOCATION",
        "Database file location:"  },

    {   "MAP_FILE_LOCATION",
        "Mapping file:"  },

    {   "USE_OMF",
        "Use Oracle-Managed Files (OMF)"  },

    {   "VARIABLES_BUTTON",
        "File Location Variables..."  },

    {   "DB_CREATE_FILE_DEST_LABEL",
        "Database Area"  },

    {   "DATABASE_DEST_LABEL",
        "Database File Location"  },

    {   "MULTIPLEX_REDO",
        "Multiplex redo logs and control files..."  },

    {   "MAP_FILE_BROWSE_TITLE",
        "Database Files Mapping File"  },

    {   "USER_ASM_LABEL",
        "Uses Automatic Storage Management"  },

    {   "DB_NAME_PAGE_TITLE",
        "Rename Database"  },

    {   "DB_NAME_PAGE_DESC",
        "This Express Edition database is named \"{0}\". It must be renamed as part of its upgrade " +
        "to Standard Edition or Enterprise Edition."  },

    {   "GDB_NAME_DESC",
        "A database is identified uniquely by a global database name of the form \"name.domain\"."  },

    {   "GDB_NAME_LABEL",
        "Global database name:"  },

    {   "SID_DESC",
        "A database is referred to by at least one instance, identified uniquely on this computer " +
        "by a system identifier (SID)."  },

    {   "SID_LABEL",
        "SID:"  },

    {   "OPS_SID_LABEL",
        "SID prefix:"  },

    {   "OPS_SID_DESC",
        "A cluster database is referred to by one instance on each node. Each instance is " +
        "identified uniquely by a system identifier (SID) made of a prefix common to the database " +
        "and a number generated for each instance. You can accept or change the SID prefix given."  },

    {   "APEX_CREDENTIAL_TITLE",
        "Application Express Credentials"  },

    {   "APEX_PASSWORD_USAGE",
        "Give a new password for the Application Express administrator."  },

    {   "APEX_PASSWORD_LABEL",
        "Password:"  },

    {   "APEX_CONFIRM_PASSWORD_LABEL",
        "Confirm password:"  },

    {   "MOVE_DATABASE_FILES_TITLE",
        "Move Database Files"  },

    {   "MOVE_DATABASE_FILES_DESC",
        "Say whether you want to move the database files during the upgrade."  },

    {   "MOVE_OPTION",
        "Move the database files during the upgrade"  },

    {   "MOVE_OPTION_INSTRUCTION",
        "Select the storage that the database is to use."  },

    {   "FILE_SYSTEM",
        "File System"  },

    {   "FILE_SYSTEM_DESC",
        "Use the file system to store the database."  },

    {   "AUTOMATIC_STORAGE_MANAGEMENT",
        "Automatic Storage Management (ASM)"  },

    {   "AUTOMATIC_STORAGE_MANAGEMENT_DESC",
        "Automatic Storage Management simplifies the administration of the database's storage and " +
        "lays out its files for better I/O performance. To use it, an ASM instance with configured " +
        "disk groups must exist on this host. If there is none, create an ASM instance and the " +
        "disk groups it needs on this host, then start this assistant again."  },

    {   "OSM_PASSWORD_DESC",
        "Give the SYS password to connect to the ASM instance. The password is needed to configure " +
        "Enterprise Manager."  },

    // Keys of the English base only (not yet translated).

    {   "DB_SPACE_INFO_MSG",
        "Checking the disk space the upgrade needs. Please wait..."  },

    {   "NO_DATABASE_SELECTED",
        "Select the database to upgrade."  },

    {   "SYSAUX_SIZE_INVALID",
        "The size of the SYSAUX datafile must be a whole number of megabytes greater than 0."  },

    {   "RECOVERY_AREA_TITLE",
        "Recovery Configuration"  },

    {   "RECOVERY_AREA_DESC",
        "The flash recovery area keeps the files needed for recovery, such as archived logs and " +
        "backups. Give its location and the most disk space it may use."  },

    {   "RECOVERY_AREA_LABEL",
        "Flash recovery area:"  },

    {   "RECOVERY_AREA_SIZE_LABEL",
        "Flash recovery area size (MB):"  },

    {   "RECOVERY_AREA_SIZE_INVALID",
        "The size of the flash recovery area must be a whole number of megabytes greater than 0."  },

    {   "APEX_PASSWORD_MISMATCH",
        "The password and its confirmation are not the same."  },

    {   "UPGRADE_SUCCEEDED_MSG",
        "The upgrade has completed. The upgrade results are in {0}."  },

    {   "UPGRADE_FAILED_MSG",
        "The upgrade did not complete. The upgrade results are in {0}."  }
   };
}
