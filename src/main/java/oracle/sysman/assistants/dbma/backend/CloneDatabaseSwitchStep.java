/*
 * Makes a cloned database's instance run on its copied files by sending one sequence of SYSDBA
 * statements through the step's StepSQLInterface. Without a rename it opens the database, and when
 * online logs move it first rebuilds the control file and opens with resetlogs. With a rename it
 * clears the DBID, drops the control file setting, sets the new db_name, rebuilds the control file
 * from the new file names, and opens with resetlogs under the new global name. The helpers share
 * state only through the CompManager context: CloneAttributes holds the file lists and
 * InitParamAttributes decides between pfile and spfile. Each helper expects the instance state the
 * previous call left, so executeStepImpl's order must be kept. cancel undoes the step, and
 * createSPFile is a separate public entry point.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CloneControlfileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseFileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatafileAttributes;
import oracle.sysman.assistants.util.attributes.CloneRedoLogGr;
import oracle.sysman.assistants.util.attributes.CloneTempfileAttributes;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.attributes.VariableFormatException;
import oracle.sysman.assistants.util.attributes.VariableNotFoundException;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Switches, creates control file, modifies database attributes, starts database
 * 
 */
public final class CloneDatabaseSwitchStep extends SummarizableStep {
	/**
	 * Progress weight passed to the superclass constructor together with the step ID and its
	 * display name; the progressByPercentage calls below report shares of this step.
	 */
	protected final static int PROGRESS_UNIT = 200;
	private static final String LOG_FILE_NAME = "CloneDatabaseSwitchStep.log";

	/**
	 * ORA codes handed to setIgnorableErrors in the constructor, so errors with these codes do not
	 * count as step failures.
	 */
	private final String IGNORABLE_ERRORS[] = { "ORA-01109", // database not
																// opened
																// warning
			"ORA-12712", // new character set must be a superset of old
							// character very rear case
			"ORA-00942" // table or view does not exist
	};

	/**
	 * The constructor copies the array element by element into the Vector that setIgnorableErrors
	 * takes.
	 */
	public CloneDatabaseSwitchStep() {
		super(DBMAStepID.CLONE_DB_SWITCH, DBMAStepID.getString("CLONE_DB_SWITCH"), PROGRESS_UNIT);

		Vector errors = new Vector();
		for (int i = 0; i < IGNORABLE_ERRORS.length; i++) {
			errors.addElement(IGNORABLE_ERRORS[i]);
		}
		super.setIgnorableErrors(errors);
	}

	/**
	 * Always reports the step as not done.
	 */
	public boolean done() {
		return false;
	}

	/**
	 * Runs as one try block, and the checked failures of every helper are rethrown as
	 * StepExecutionException carrying only the message. The no-rename path reports 20 or 70
	 * percent in total, and the rename path reports 70 percent in seven steps of 10.
	 */
	protected void executeStepImpl(StepContext context) throws StepExecutionException, InterruptedException {
		try {
			CompManager mgr = (CompManager) context;
			CloneAttributes cloneAttr = mgr.getCloneAttributes();
			CommonAttributes comnAtr = mgr.getCommonAttributes();
			StepSQLInterface engine = mgr.getStepSQLInterface();
			InitParamAttributes initAtributes = mgr.getInitParamAttributes();
			InitParameterFile paramFile = initAtributes.getInitParameterFile();
			paramFile.getName();
			StepErrorHandler errHandler = mgr.getStepErrorHandler();

			// When the demo mode is set the step only traces and returns, before any logging setup
			// or connection.
			if (mgr.isModeSet(CompManager.UPGRADE_DEMO_MODE)) {
				Trace.out("CLONE_DB_SWITCH :: Dummy Upgrade .....................");
				return;
			}

			// Logging and the error handler are wired before connect, so failures of the
			// connection itself already reach this step as the listener.
			engine.setSqlStepLogging(getStepLogFileName());
			errHandler.setErrorListener(this);
			engine.setSQLErrorHandler(errHandler);

			engine
					.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr
							.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");

			// Echo and spool send each statement and its output to the step log file.
			engine.setEchoOn();
			engine.setSpool(getStepLogFile());

			// When the source is not on 10g, the SYSAUX datafile is looked up and added to the
			// clone's datafile list, so the control file built later also names it. Only the first
			// result row is read.
			if (!mgr.getDatabase().isDBon10g()) {

				String fileIdName[][] = engine.getResultFromQuery("SELECT df.name, df.file# "
						+ "FROM v$datafile df, v$tablespace ts " + "WHERE df.ts# = ts.ts# "
						+ "AND UPPER(ts.name) = 'SYSAUX';");

				Trace.out("Add SYSAUX datafile. Name: " + fileIdName[0][0] + " ID: " + fileIdName[0][1]);
				cloneAttr.addDatafile(fileIdName[0][0], fileIdName[0][1]);
			}

			// Without a rename, the database name and DBID stay as they are and only the file
			// layout may change.
			if (!cloneAttr.getRenameDatabase()) {
				// Move online logs case
				if (cloneAttr.getMoveOnlineLogs()) {
					// Runs while the instance is still up, because it queries v$controlfile and
					// may issue ALTER SYSTEM.
					removeControlfiles(cloneAttr, initAtributes, engine);

					// shutdown the database
					engine.shutdown(1);

					// CREATE CONTROLFILE needs an instance that is started but not mounted, so the
					// database is restarted in NOMOUNT.
					startDB(mgr, engine, "NOMOUNT");
					createControlfile(mgr, engine);

					progressByPercentage(20);

					// Called after the control file exists, so that in OMF mode the names the
					// instance now reports are written back to the parameters.
					updateControlfilesInInitfile(cloneAttr, initAtributes, engine);

					// restart the database with mount option and pfile
					engine.shutdown(0);
					// The second restart mounts with the control file parameters just saved.
					startDB(mgr, engine, "MOUNT");

					progressByPercentage(20);

					// open resetlogs
					Trace.out("alter database open resetlogs;");
					// Resetlogs is needed because createControlfile always ends its statement with
					// RESETLOGS.
					engine.executeSql("alter database open resetlogs;");

					progressByPercentage(20);
				} else {
					Trace.out("alter database open;");
					engine.executeSql("alter database open;");

					progressByPercentage(10);
				}

				// Tempfiles are not part of the generated control file statement, so both
				// no-rename paths add them once the database is open.
				addTempfile(mgr, engine);
				saveInitFileOfSid(mgr);

				progressByPercentage(10);

				// Keeps the no-rename path from running the rename sequence below.
				return;

			}

			// The rename sequence starts by clearing the DBID, while the database is still open
			// under its old control files.
			nullifyDBID(engine);
			removeControlfiles(cloneAttr, initAtributes, engine);

			progressByPercentage(10);

			// modifyDBName leaves the instance in NOMOUNT, which is the state createControlfile
			// requires.
			modifyDBName(mgr, engine);

			progressByPercentage(10);

			createControlfile(mgr, engine);

			updateControlfilesInInitfile(cloneAttr, initAtributes, engine);

			progressByPercentage(10);

			Trace.out("Shutdown database");
			// After the control file is rebuilt, the instance is stopped and mounted again with
			// the new parameters.
			engine.shutdown(0);

			progressByPercentage(10);

			// Returns null when an spfile is used; otherwise it returns a separate parameter file
			// that adds _no_recovery_through_resetlogs.
			InitParameterFile tempPfile = getTempInitfile(mgr);

			Trace.out("Startup ......" + "mount" + "......");
			// With a pfile, the mount reads the temporary file instead of the regular init file.
			if (tempPfile == null) {
				engine.startup("mount");
			} else {
				engine.startup("mount pfile='" + tempPfile.getName() + "'");
			}

			Trace.out("Enabling restricted session.");
			// Restricted session stays on from the resetlogs open until the global name and
			// tempfiles are in place, and it is disabled again further down.
			engine.executeSql("alter system enable restricted session;");

			Trace.out("alter database \"" + comnAtr.getDBName() + "\" open resetlogs;");
			// The new database name is double-quoted in the statement, as it was in CREATE
			// CONTROLFILE.
			engine.executeSql("alter database \"" + comnAtr.getDBName() + "\" open resetlogs;");

			Trace.out("alter database rename global_name to \"" + comnAtr.getGDBName() + "\";");
			engine.executeSql("alter database rename global_name to \"" + comnAtr.getGDBName() + "\";");

			progressByPercentage(10);
			addTempfile(mgr, engine);

			engine.executeQuery("select sid, program, serial#, username from v$session;");

			progressByPercentage(10);

			// the temporary pfile exists only when no spfile is used
			if (tempPfile != null) {
				// The temporary pfile was needed only for this mount, so it is deleted once the
				// database is open.
				OsUtilsBase.getOsUtils().deleteFile(tempPfile.getName());
			}

			engine.executeSql("alter system disable restricted session;");

			engine.executeSql("commit;");

			// Original files are removed only after the commit, when the clone runs on its new
			// files; the init file is then saved under the new home.
			deleteOriginalDatabaseFiles(mgr, engine);
			saveInitFileOfSid(mgr);

			// Listing queries of the opened clone's name, status and file names, run last so that
			// the spooled log shows the final state.
			engine.executeSql("select name from v$database;");
			engine.executeSql("select instance_name from v$instance;");
			engine.executeSql("select status from v$instance;");
			engine.executeSql("select name from v$controlfile;");
			engine.executeSql("select name from v$datafile;");
			engine.executeSql("select name from v$tempfile;");
			engine.executeSql("select member from v$logfile;");

			progressByPercentage(10);

		} catch (SQLFatalErrorException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (IOException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (VariableNotFoundException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (VariableFormatException e) {
			throw new StepExecutionException(e.getMessage());
		}
	}

	public void undo() throws StepExecutionException {
		System.out.println("CloneDBCreationStep.undo()...");
	}

	/**
	 * Connects fresh as SYSDBA and shuts the instance down. SQL fatal errors and interrupts during
	 * this are swallowed so the cleanup below still runs, while an IOException ends the cancel.
	 */
	public void cancel(StepContext context) throws StepExecutionException {
		CompManager mgr = (CompManager) context;
		CloneAttributes cloneAttr = mgr.getCloneAttributes();
		CommonAttributes comnAtr = mgr.getCommonAttributes();
		StepSQLInterface engine = null;
		try {
			engine = mgr.getStepSQLInterface();
			if (engine != null) {
				engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr
						.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
				engine.shutdown(1);
			}

		} catch (IOException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (SQLFatalErrorException e) {

		} catch (InterruptedException e) {

		}

		BasicStep preStep = null;
		// The instance-creation step is cancelled next, before any of this step's files are
		// deleted.
		preStep = StepFactory.getBasicStep(DBMAStepID.CLONE_INSTANCE);
		preStep.cancel(mgr);

		boolean bRaw = mgr.useRawDevices();

		Trace.out("CloneDatabaseSwitchStep.cancel(): bRaw=" + bRaw);

		// With raw devices the clone's files are left in place. Otherwise the new datafile, redo
		// member and control file names are deleted, never the original ones; a new datafile only
		// while its original is still there (the copy step deletes the originals it switched from).
		if (!bRaw) {
			OsUtils util = OsUtilsBase.getOsUtils();

			// remove datafiles
			CloneDatafileAttributes dFileAttr = null;
			int i = 0;
			for (i = 0; i < cloneAttr.m_cloneDbFileAttr.m_datafiles.size(); i++) {
				dFileAttr = (CloneDatafileAttributes) cloneAttr.m_cloneDbFileAttr.m_datafiles.elementAt(i);
				if (!dFileAttr.getNewName().equals(dFileAttr.getName()) && new File(dFileAttr.getName()).exists())
					util.deleteFile(dFileAttr.getNewName());
			}

			// remove log files
			Vector redoLogGroups = cloneAttr.m_cloneDbFileAttr.m_redoLogGrps;
			for (i = 0; i < redoLogGroups.size(); i++) {
				CloneRedoLogGr redoLogGr = (CloneRedoLogGr) redoLogGroups.elementAt(i);
				for (int j = 0; j < redoLogGr.countMembers(); j++) {
					util.deleteFile(redoLogGr.newMemberAt(j));
				}
			}

			// remove control files
			Vector controlfiles = cloneAttr.m_cloneDbFileAttr.m_controlfiles;
			for (i = 0; i < controlfiles.size(); i++) {
				CloneControlfileAttributes ctlAttr = (CloneControlfileAttributes) controlfiles.elementAt(i);
				util.deleteFile(ctlAttr.getNewName());
			}

		}

	}

	public String getStepLogFileName() {
		return LOG_FILE_NAME;
	}

	/**
	 * Clears the database ID through dbms_backup_restore.zerodbid, before the control files are
	 * dropped and rebuilt under the new name.
	 */
	private void nullifyDBID(StepSQLInterface engine)
			throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException {
		Trace.out("calling zerodbid");
		engine.executeSql("exec dbms_backup_restore.zerodbid(0);");
	}

	/**
	 * removes all control files in the database
	 * 
	 * @param cloneAttr
	 * @param engine
	 * @throws IOException
	 * @throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException
	 * @throws InterruptedException
	 * @throws VariableFormatException
	 * @throws VariableNotFoundException
	 */
	private void removeControlfiles(CloneAttributes cloneAttr, InitParamAttributes initAtributes,
			StepSQLInterface engine) throws IOException,
			oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException,
			VariableNotFoundException, VariableFormatException {

		// Remove Dummy control file from v$controlfile - only for in non-asm
		// and
		// non-windows case
		if (initAtributes.isOMFMode()) {
			// this block is needed only for omf and non-windows platform.
			String[] ctrlfileToDelete = null;
			// Only in OMF mode and only without ASM or Windows are the listed control files
			// deleted; otherwise the list stays null and only the parameter is cleared.
			if (!cloneAttr.m_databaseAttr.getUseASM() && !OsUtilsBase.isWindows())
				ctrlfileToDelete = engine.executeQuery("select name from v$controlfile;");

			if (ctrlfileToDelete != null) {
				for (int i = 0; i < ctrlfileToDelete.length; i++) {
					Trace.out("deleting dummy control file from v$controlfile: " + ctrlfileToDelete[i]);
					// Each name from v$controlfile is placed inside a single-quoted literal and
					// deleted through the database server.
					engine.executeSql("execute dbms_backup_restore.deleteFile('" + ctrlfileToDelete[i] + "');");
				}
			}

			clearControlfileParameter(initAtributes, engine);
		}

		return;
	}

	/**
	 * Removes control_files, so the control file created next in OMF mode gets names chosen by the
	 * instance, which updateControlfilesInInitfile then records.
	 */
	private void clearControlfileParameter(InitParamAttributes initAtributes, StepSQLInterface engine)
			throws IOException, oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException,
			InterruptedException, VariableNotFoundException, VariableFormatException {
		// if using spfile, clear control_files as well

		if (initAtributes.useSPFile()) {
			// SCOPE=SPFILE takes effect at the next startup, and sid='*' resets the value for
			// every instance.
			engine.executeSql("ALTER SYSTEM RESET control_files SCOPE=SPFILE sid='*';");
		} else {
			InitParameterFile paramFile = initAtributes.getInitParameterFile();
			paramFile.deleteParameter("control_files");
			paramFile.save();
		}
	}

	/**
	 * modifies database form one name to other name based on initAtributes.getDBName()
	 * 
	 * @param mgr
	 * @param engine
	 * @throws IOException
	 * @throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException
	 * @throws InterruptedException
	 * @throws VariableFormatException
	 * @throws VariableNotFoundException
	 */
	private void modifyDBName(CompManager mgr, StepSQLInterface engine) throws IOException,
			oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException,
			VariableNotFoundException, VariableFormatException {

		// db_unique_name is removed and db_name is set to the new name in the parameter file
		// object, which is saved before the restart so the instance reads the new values.
		InitParamAttributes initAtributes = mgr.getInitParamAttributes();
		InitParameterFile paramFile = initAtributes.getInitParameterFile();
		paramFile.deleteParameter("db_unique_name");
		paramFile.setParameter("db_name", initAtributes.getDBName());
		paramFile.save();

		// shutdown
		engine.shutdown(1);

		// startup with nomount
		startDB(mgr, engine, "NOMOUNT");
	}

	/**
	 * starts database with give start up mode.
	 * 
	 * @param mgr
	 * @param engine
	 * @throws SQLFatalErrorException
	 * @throws InterruptedException
	 * @throws VariableFormatException
	 * @throws VariableNotFoundException
	 */
	private void startDB(CompManager mgr, StepSQLInterface engine, String mode)
			throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException,
			VariableNotFoundException, VariableFormatException {
		// The mode string is passed to startup; for example, "NOMOUNT" with a pfile becomes
		// "NOMOUNT pfile ='<initfile>'", where the file comes from the clone's database
		// attributes.
		CloneAttributes cloneAttr = mgr.getCloneAttributes();
		InitParamAttributes initAtributes = mgr.getInitParamAttributes();
		CommonAttributes comnAtr = mgr.getCommonAttributes();

		if (!initAtributes.useSPFile()) {
			// pfile is used
			mode += " pfile ='" + cloneAttr.m_databaseAttr.getInitfile() + "'";
		}

		Trace.out("Starting instance " + comnAtr.getSID() + " with option " + mode);
		// startup
		engine.startup(mode);
	}

	/**
	 * creates control files for the rman mode with new control filenames. Log
	 * groups are given without member files when OMF or ASM is used.
	 * 
	 * @param mgr
	 *            manager
	 * @param engine
	 * @throws SQLFatalErrorException
	 * @throws InterruptedException
	 */
	private void createControlfile(CompManager mgr, StepSQLInterface engine)
			throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException {
		CloneAttributes cloneAttr = mgr.getCloneAttributes();
		CommonAttributes comnAtr = mgr.getCommonAttributes();

		// REUSE lets the statement overwrite control files that already exist at the configured
		// names.
		StringBuffer createCtlFileSql = new StringBuffer("Create controlfile reuse set database \""
				+ comnAtr.getDBName() + "\"" + CommonAttributes.LINE_SEPARATOR);

		CloneDatabaseFileAttributes databaseFile = cloneAttr.m_cloneDbFileAttr;
		createCtlFileSql.append("MAXINSTANCES " + databaseFile.m_maxinstances + CommonAttributes.LINE_SEPARATOR);
		createCtlFileSql.append("MAXLOGHISTORY " + databaseFile.m_maxloghistory + CommonAttributes.LINE_SEPARATOR);
		createCtlFileSql.append("MAXLOGFILES " + databaseFile.m_maxlogfiles + CommonAttributes.LINE_SEPARATOR);
		createCtlFileSql.append("MAXLOGMEMBERS " + databaseFile.m_maxlogmembers + CommonAttributes.LINE_SEPARATOR);
		createCtlFileSql.append("MAXDATAFILES " + databaseFile.m_maxdatafiles + CommonAttributes.LINE_SEPARATOR);

		createCtlFileSql.append("Datafile ");
		int datafileCount = cloneAttr.m_cloneDbFileAttr.m_datafiles.size();
		CloneDatafileAttributes dfAttr;
		for (int i = 0; i < datafileCount; i++) {
			dfAttr = (CloneDatafileAttributes) cloneAttr.m_cloneDbFileAttr.m_datafiles.elementAt(i);
			// Every datafile is written by its new name and followed by a comma; for files a and b
			// the text ends "'a',", then "'b',", and the trailing comma is stripped below.
			createCtlFileSql.append(CommonAttributes.LINE_SEPARATOR + "'" + dfAttr.getNewName() + "',");
		}

		String createCtl = createCtlFileSql.toString();
		Trace.out("After adding datafiles, createCtl=\n" + createCtl);

		// With no datafiles the text ends in "Datafile " and has no comma, so nothing is removed.
		if (createCtl.trim().endsWith(",")) {
			String crtCtl = createCtl.substring(0, createCtl.lastIndexOf(","));
			Trace.out("After removing last comma, crtCtl=\n" + crtCtl);
			createCtlFileSql = new StringBuffer(crtCtl);
		}

		StringBuffer redoLogs = null;

		// Log files does not have to be specified in create
		// controlfile when
		// OMF
		// or ASM is used.
		Vector redoLogGroups = cloneAttr.m_cloneDbFileAttr.m_redoLogGrps;
		Trace.out("Length of redoLogGroups=" + redoLogGroups.size());
		// Under OMF or ASM a group names only its size, for example "GROUP 1 SIZE 51200K" for name
		// 1, size 51200 and unit K, and the instance places the members.
		if (cloneAttr.m_databaseAttr.getUseOMF() || cloneAttr.m_databaseAttr.getUseASM()) {
			for (int i = 0; i < redoLogGroups.size(); i++) {
				CloneRedoLogGr redoLogGr = (CloneRedoLogGr) cloneAttr.m_cloneDbFileAttr.m_redoLogGrps.elementAt(i);
				String redoLogText;
				redoLogText = "GROUP " + redoLogGr.getName();
				redoLogText = redoLogText + " SIZE " + redoLogGr.getSize() + redoLogGr.getSizeUnit();

				Trace.out(i + "th redoLogText = " + redoLogText);

				// The first group opens the clause with a line break and "LOGFILE "; each later
				// group is joined by a comma and a line break. At least one redo group is
				// expected, since redoLogs is appended unconditionally.
				if (redoLogs != null) {
					redoLogs.append("," + CommonAttributes.LINE_SEPARATOR + redoLogText);
				} else {
					redoLogs = new StringBuffer(CommonAttributes.LINE_SEPARATOR + "LOGFILE ");
					redoLogs.append(redoLogText);
				}
			}
		} else {
			for (int i = 0; i < redoLogGroups.size(); i++) {
				CloneRedoLogGr redoLogGr = (CloneRedoLogGr) cloneAttr.m_cloneDbFileAttr.m_redoLogGrps.elementAt(i);
				String redoLogText = "GROUP " + redoLogGr.getName() + " (";
				// All members but the last get a trailing comma, and the last is appended alone;
				// two members give "GROUP 1 ('/a.log','/b.log' ) SIZE 51200K". Each group must
				// have at least one member.
				for (int j = 0; j < redoLogGr.countMembers() - 1; j++) {
					redoLogText += "'" + redoLogGr.newMemberAt(j) + "',";
				}
				redoLogText += "'" + redoLogGr.newMemberAt(redoLogGr.countMembers() - 1) + "'";
				redoLogText += " ) SIZE " + redoLogGr.getSize() + redoLogGr.getSizeUnit();

				Trace.out(i + "th redoLogText = " + redoLogText);

				if (redoLogs != null) {
					redoLogs.append("," + CommonAttributes.LINE_SEPARATOR + redoLogText);
				} else {
					redoLogs = new StringBuffer(CommonAttributes.LINE_SEPARATOR + "LOGFILE ");
					redoLogs.append(redoLogText);
				}
			}
		}

		createCtlFileSql.append(redoLogs.toString());

		// RESETLOGS ties this statement to the open resetlogs that follows on every path that
		// rebuilds the control file.
		createCtlFileSql.append(" RESETLOGS;");

		String createCTLSql = createCtlFileSql.toString();
		Trace.out("The final createCTLSql=\n" + createCTLSql);

		engine.executeSql(createCTLSql);
	}

	/**
	 * Updates the controlfiles in init file in case of omfmode
	 * 
	 * @param cloneAttr
	 * @param initAtributes
	 * @param engine
	 * @throws IOException
	 * @throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException
	 * @throws InterruptedException
	 */
	private void updateControlfilesInInitfile(CloneAttributes cloneAttr, InitParamAttributes initAtributes,
			StepSQLInterface engine) throws IOException,
			oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException {

		// Outside OMF mode the control file names come from the configuration and are left as they
		// are.
		if (initAtributes.isOMFMode()) {

			String[] ctrlfile = engine.executeQuery("select name from v$controlfile;");

			// Builds a parenthesized, double-quoted list; two names give ("/x/c1.ctl",
			// "/x/c2.ctl"), and an empty result gives ().
			String ctrlFiles = "(";
			for (int i = 0; i < ctrlfile.length; i++) {
				Trace.out("control file from v$controlfile: " + ctrlfile[i]);
				if (ctrlFiles.equals("(")) {
					ctrlFiles += "\"" + ctrlfile[i] + "\"";
				} else {
					ctrlFiles += ", \"" + ctrlfile[i] + "\"";
				}
			}

			ctrlFiles += ")";
			Trace.out("controlfiles" + ctrlFiles);

			// With an spfile the value is set for the next startup; otherwise it is written into
			// the pfile and saved.
			if (initAtributes.useSPFile()) {
				engine.executeSql("alter system set control_files=" + ctrlFiles + " scope=spfile;");
			} else {
				InitParameterFile paramFile = initAtributes.getInitParameterFile();
				paramFile.setParameter("control_files", ctrlFiles);
				paramFile.save();
			}
		}
	}

	private void addTempfile(CompManager mgr, StepSQLInterface engine)
			throws oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException, InterruptedException {

		CloneAttributes cloneAttr = mgr.getCloneAttributes();
		CloneTempfileAttributes tempFileAttr;
		InitParamAttributes initAtributes = mgr.getInitParamAttributes();

		for (int i = 0; i < cloneAttr.m_cloneDbFileAttr.m_tempfiles.size(); i++) {
			tempFileAttr = (CloneTempfileAttributes) cloneAttr.m_cloneDbFileAttr.m_tempfiles.elementAt(i);
			Trace.out("Temp file to be added:=" + tempFileAttr.getNewName());
			Trace.out("Temp file size in KB:=" + tempFileAttr.getSize());

			// In OMF mode the file name is omitted and the instance chooses it; otherwise the new
			// name is given with REUSE. The size is in kilobytes, so 20480 becomes SIZE 20480K.
			if (initAtributes.isOMFMode())
				engine.executeSql("ALTER TABLESPACE " + tempFileAttr.getTableSpace() + " ADD TEMPFILE SIZE "
						+ tempFileAttr.getSize() + "K AUTOEXTEND ON NEXT 640K MAXSIZE UNLIMITED");
			else
				engine.executeSql("ALTER TABLESPACE " + tempFileAttr.getTableSpace() + " ADD TEMPFILE '"
						+ tempFileAttr.getNewName() + "' SIZE " + tempFileAttr.getSize()
						+ "K REUSE AUTOEXTEND ON NEXT 640K MAXSIZE UNLIMITED");
		}
	}

	private InitParameterFile getTempInitfile(CompManager mgr) throws IOException {
		// A null return tells the caller to mount from the spfile and to skip deleting the file
		// afterwards.
		if (mgr.getInitParamAttributes().useSPFile() == true) {
			return null;
		}

		InitParameterFile paramFile = mgr.getInitParamAttributes().getInitParameterFile();
		CommonAttributes comnAtr = mgr.getCommonAttributes();

		InitParameterFile tempPfile = (InitParameterFile) paramFile.clone();

		// The file goes into the logging folder as init<SID>Temp.ora; SID orcl gives
		// initorclTemp.ora.
		tempPfile.setName(mgr.getLoggingFolder() + CommonAttributes.FILE_SEPARATOR + "init" + comnAtr.getSID()
				+ "Temp.ora");

		// This setting is added only to the temporary copy that the rename path mounts with.
		tempPfile.setParameter("_no_recovery_through_resetlogs", "true");
		tempPfile.save();

		return tempPfile;
	}

	/**
	 * Writes the clone's parameter file as init<SID>.ora of the new home, the file that a plain
	 * startup of the instance reads; the instance starts with it from now on.
	 */
	private void saveInitFileOfSid(CompManager mgr) throws IOException {
		InitParameterFile initFile = (InitParameterFile) mgr.getInitParamAttributes().getInitParameterFile().clone();
		initFile.setName(mgr.getDatabase().getNewInitFileName(""));
		// backupFile is called with the target name before save writes the clone's parameters
		// there.
		mgr.backupFile(null, initFile.getName());
		initFile.save();
		// The database object is told the new init file name after it has been written.
		mgr.getDatabase().setNewInitFile(initFile.getName());
	}

	/**
	 * creates spfile from the init file and renames the old init file
	 * 
	 */
	public void createSPFile(StepContext context) throws StepExecutionException, InterruptedException {
		CompManager mgr = (CompManager) context;

		mgr.getCloneAttributes();
		CommonAttributes comnAtr = mgr.getCommonAttributes();
		InitParamAttributes initAttributes = mgr.getInitParamAttributes();
		InitParameterFile initFile = initAttributes.getInitParameterFile();

		try {

			// Placeholders in the configured spfile path are resolved before the path is used in
			// SQL.
			String spfile = comnAtr.replaceVariables(initAttributes.getSPFile());
			StepSQLInterface engine = mgr.getStepSQLInterface();

			/* begin - error handling */
			StepErrorHandler errHandler = mgr.getStepErrorHandler();
			// Error handling and logging are wired the same way as in executeStepImpl, because
			// this entry point sets up its own connection.
			engine.setSqlStepLogging(this.getStepLogFileName());
			errHandler.setErrorListener(this);
			engine.setSQLErrorHandler(errHandler);
			/* end - error handling */

			engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr
					.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
			engine.setEchoOn();

			// create spfile='spfilesid.ora' from pfile='newSiding.pfile'

			engine.executeSql("create spfile='" + spfile + "' FROM pfile='" + initFile.getName() + "'");

			// Admin permissions are set on the new spfile only on Windows when the storage type is
			// 0.
			if (OsUtilsBase.isWindows() && mgr.getStorageType() == 0) {
				OsUtils osUtils = OsUtilsBase.getOsUtils();
				osUtils.setAdminPermissions(spfile);
			}

			// Renaming old init file
			File file = new File(initFile.getName());
			if (file.exists()) {
				Calendar calndr = Calendar.getInstance();
				OsUtils osUtils = OsUtilsBase.getOsUtils();
				// The suffix joins month, day, year, hour, minute and second without separators or
				// padding. Calendar.MONTH counts from zero, and getUniqueFileName may still adjust
				// the result.
				String newName = osUtils.getUniqueFileName(initFile.getName() + "." + calndr.get(Calendar.MONTH)
						+ calndr.get(Calendar.DATE) + calndr.get(Calendar.YEAR) + calndr.get(Calendar.HOUR_OF_DAY)
						+ calndr.get(Calendar.MINUTE) + calndr.get(Calendar.SECOND));
				File file_new = new File(newName);
				file.renameTo(file_new);
				// The parameter file object takes the renamed path, so later saves through it go
				// to the renamed file rather than to the original name.
				initFile.setName(newName);
			}

		} catch (IOException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (SQLFatalErrorException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (VariableNotFoundException e) {
			throw new StepExecutionException(e.getMessage());
		} catch (VariableFormatException e) {
			throw new StepExecutionException(e.getMessage());
		}
	}
	
	/**
	 * Runs only when deleteOriginalCopyAfterRMANCopy is set, and only after the clone is open on
	 * its new files. It deletes the original redo log members (memberAt, not newMemberAt) and the
	 * original tempfile names (getName, not getNewName), but not a file that kept its name (the
	 * clone uses it). Datafiles are not touched here.
	 */
	private void deleteOriginalDatabaseFiles(CompManager mgr, StepSQLInterface engine) throws
			SQLFatalErrorException, InterruptedException{
		
		// Without the option the originals are kept and the method does nothing.
		if (!mgr.getCloneDatabaseAttributes().deleteOriginalCopyAfterRMANCopy()) {
			return;
		}
		
		CloneAttributes cloneAttr = mgr.getCloneAttributes();
		
		//delete redo log files first
		 int size = cloneAttr.m_cloneDbFileAttr.m_redoLogGrps.size();
		 for (int i = 0; i < size; i++) {
			 CloneRedoLogGr logGrps = (CloneRedoLogGr)cloneAttr.m_cloneDbFileAttr.m_redoLogGrps.elementAt(i);
			 for (int j = 0; j < logGrps.countMembers(); j++) {
				 // A member whose new name equals its original is the clone's own file and is
				 // skipped.
				 if (logGrps.memberAt(j).equals(logGrps.newMemberAt(j)))
					 continue;
				 Trace.out("deleting file: " + logGrps.memberAt(j));
				 // Deletion runs through dbms_backup_restore on the server, with the path inside a
				 // single-quoted literal.
				 engine.executeSql("execute dbms_backup_restore.deleteFile('" + logGrps.memberAt(j) + "');");
			 }
		 }
		 
		 //tempfiles
		 size = cloneAttr.m_cloneDbFileAttr.m_tempfiles.size();
		 for (int i = 0; i < size; i++) {
			 CloneTempfileAttributes tempfile = (CloneTempfileAttributes)cloneAttr.m_cloneDbFileAttr.m_tempfiles.elementAt(i);
			 // A tempfile whose new name equals its original is the clone's own file and is
			 // skipped.
			 if (tempfile.getName().equals(tempfile.getNewName()))
				 continue;
			 Trace.out("deleting file: " + tempfile.getName());
			 engine.executeSql("execute dbms_backup_restore.deleteFile('" + tempfile.getName() + "');");
		 }
		 
	}
}
