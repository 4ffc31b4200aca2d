-- Seed catalog of the stand-in instance RAC1 (9.2.0.8.0, node1's instance of the cluster database RAC) of this home: the SQL engine makes the
-- instance's H2 catalog from it on first use ('?/' = this home). Views are plain tables named as
-- the instance's; gv$ views, props$ and database_properties are views over them.
create table v$instance (instance_number number(4), instance_name varchar2(16), host_name varchar2(64),
  version varchar2(17), startup_time timestamp, status varchar2(12), parallel varchar2(3),
  thread# number(4), logins varchar2(10), database_status varchar2(17), instance_role varchar2(18));
insert into v$instance values (1, 'RAC1', 'node1', '9.2.0.8.0', current_timestamp, 'OPEN', 'YES', 1,
  'ALLOWED', 'ACTIVE', 'PRIMARY_INSTANCE');
create view gv$instance as select 1 inst_id, i.* from v$instance i
  union all select 2, 2, 'RAC2', 'node2', version, startup_time, status, parallel, 2, logins, database_status,
  instance_role from v$instance;

create table v$database (dbid number(12), name varchar2(9), created timestamp, resetlogs_change# number(20),
  log_mode varchar2(12), checkpoint_change# number(20), controlfile_type varchar2(7),
  database_role varchar2(16));
insert into v$database values (2210548771, 'RAC', timestamp '2006-03-14 10:21:07', 1, 'NOARCHIVELOG', 480512,
  'CURRENT', 'PRIMARY');

create table v$version (banner varchar2(64));
insert into v$version values ('Database Server Release 9.2.0.8.0 - Production');
insert into v$version values ('PL/SQL Release 9.2.0.8.0 - Production');
insert into v$version values ('CORE 9.2.0.8.0 Production');
insert into v$version values ('NLSRTL Version 9.2.0.8.0 - Production');

create table v$parameter (num number(6), name varchar2(64), type number(2), value varchar2(512),
  isdefault varchar2(9), ismodified varchar2(10), description varchar2(64));
insert into v$parameter (name, type, value, isdefault) values ('db_name', 2, 'RAC', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('instance_name', 2, 'RAC1', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('control_files', 2, '?/oradata/RAC/control01.ctl, ?/oradata/RAC/control02.ctl', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_block_size', 3, '8192', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('compatible', 2, '9.2.0.0.0', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('undo_management', 2, 'AUTO', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('undo_tablespace', 2, 'UNDOTBS1', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('undo_retention', 3, '10800', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('background_dump_dest', 2, '?/admin/RAC/bdump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('user_dump_dest', 2, '?/admin/RAC/udump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('core_dump_dest', 2, '?/admin/RAC/cdump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('shared_pool_size', 6, '50331648', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('java_pool_size', 6, '33554432', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('large_pool_size', 6, '8388608', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_cache_size', 6, '25165824', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('pga_aggregate_target', 6, '25165824', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('sort_area_size', 3, '524288', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('processes', 3, '150', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('job_queue_processes', 3, '10', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('open_cursors', 3, '300', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('remote_login_passwordfile', 2, 'EXCLUSIVE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('dispatchers', 2, '(PROTOCOL=TCP) (SERVICE=RACXDB)', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('timed_statistics', 1, 'TRUE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('hash_join_enabled', 1, 'TRUE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('log_archive_start', 1, 'FALSE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('query_rewrite_enabled', 2, 'FALSE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('star_transformation_enabled', 2, 'FALSE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('fast_start_mttr_target', 3, '300', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_file_multiblock_read_count', 3, '16', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('parallel_server', 1, 'TRUE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_unique_name', 2, 'RAC', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('instance_number', 3, '1', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('thread', 3, '1', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('cpu_count', 3, '2', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('cluster_database', 1, 'TRUE', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('cluster_database_instances', 3, '2', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('instance_type', 2, 'RDBMS', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('db_domain', 2, 'example.com', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('service_names', 2, 'RAC.example.com', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('spfile', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('ifile', 4, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('event', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('local_listener', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('remote_listener', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('audit_file_dest', 2, '?/rdbms/audit', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('db_create_file_dest', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('db_create_online_log_dest_1', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('db_block_buffers', 3, '0', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('log_archive_dest', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('log_archive_dest_1', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('log_archive_duplex_dest', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('log_archive_format', 2, '%t_%s.dbf', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('aq_tm_processes', 3, '0', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('sessions', 3, '170', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('log_buffer', 3, '524288', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('db_files', 3, '200', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('nls_language', 2, 'AMERICAN', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('nls_territory', 2, 'AMERICA', 'TRUE');
update v$parameter set num = (select count(*) from v$parameter p where p.name <= v$parameter.name), ismodified = 'FALSE';
create view gv$parameter as select 1 inst_id, p.* from v$parameter p
  union all select 2, p.* from v$parameter p;
create table v$spparameter (sid varchar2(80), name varchar2(80), value varchar2(255), isspecified varchar2(6));

create table v$tablespace (ts# number(6), name varchar2(30), included_in_database_backup varchar2(3));
insert into v$tablespace values (0, 'SYSTEM', 'YES');
insert into v$tablespace values (1, 'UNDOTBS1', 'YES');
insert into v$tablespace values (2, 'TEMP', 'YES');
insert into v$tablespace values (3, 'USERS', 'YES');
insert into v$tablespace values (4, 'TOOLS', 'YES');
insert into v$tablespace values (5, 'UNDOTBS2', 'YES');
create table dba_tablespaces (tablespace_name varchar2(30), block_size number(10), status varchar2(9),
  contents varchar2(9), logging varchar2(9), extent_management varchar2(10), allocation_type varchar2(9),
  segment_space_management varchar2(6));
insert into dba_tablespaces values ('SYSTEM', 8192, 'ONLINE', 'PERMANENT', 'LOGGING', 'LOCAL', 'SYSTEM', 'MANUAL');
insert into dba_tablespaces values ('UNDOTBS1', 8192, 'ONLINE', 'UNDO', 'LOGGING', 'LOCAL', 'SYSTEM', 'MANUAL');
insert into dba_tablespaces values ('TEMP', 8192, 'ONLINE', 'TEMPORARY', 'NOLOGGING', 'LOCAL', 'UNIFORM', 'MANUAL');
insert into dba_tablespaces values ('USERS', 8192, 'ONLINE', 'PERMANENT', 'LOGGING', 'LOCAL', 'SYSTEM', 'AUTO');
insert into dba_tablespaces values ('TOOLS', 8192, 'ONLINE', 'PERMANENT', 'LOGGING', 'LOCAL', 'SYSTEM', 'AUTO');
insert into dba_tablespaces values ('UNDOTBS2', 8192, 'ONLINE', 'UNDO', 'LOGGING', 'LOCAL', 'SYSTEM', 'MANUAL');

create table v$datafile (file# number(6), ts# number(6), status varchar2(7), enabled varchar2(10),
  bytes number(20), block_size number(10), name varchar2(513));
insert into v$datafile values (1, 0, 'SYSTEM', 'READ WRITE', 419430400, 8192, '?/oradata/RAC/system01.dbf');
insert into v$datafile values (2, 1, 'ONLINE', 'READ WRITE', 209715200, 8192, '?/oradata/RAC/undotbs01.dbf');
insert into v$datafile values (3, 3, 'ONLINE', 'READ WRITE', 26214400, 8192, '?/oradata/RAC/users01.dbf');
insert into v$datafile values (4, 4, 'ONLINE', 'READ WRITE', 10485760, 8192, '?/oradata/RAC/tools01.dbf');
insert into v$datafile values (5, 5, 'ONLINE', 'READ WRITE', 209715200, 8192, '?/oradata/RAC/undotbs02.dbf');
create table dba_data_files (file_name varchar2(513), file_id number(6), tablespace_name varchar2(30),
  bytes number(20), blocks number(12), status varchar2(9), relative_fno number(6), autoextensible varchar2(3),
  maxbytes number(20), maxblocks number(12), increment_by number(12), user_bytes number(20));
insert into dba_data_files values ('?/oradata/RAC/system01.dbf', 1, 'SYSTEM', 419430400, 51200, 'AVAILABLE', 1, 'YES', 34359721984, 4194302, 1280, 419364864);
insert into dba_data_files values ('?/oradata/RAC/undotbs01.dbf', 2, 'UNDOTBS1', 209715200, 25600, 'AVAILABLE', 2, 'YES', 34359721984, 4194302, 640, 209649664);
insert into dba_data_files values ('?/oradata/RAC/users01.dbf', 3, 'USERS', 26214400, 3200, 'AVAILABLE', 3, 'YES', 34359721984, 4194302, 160, 26148864);
insert into dba_data_files values ('?/oradata/RAC/tools01.dbf', 4, 'TOOLS', 10485760, 1280, 'AVAILABLE', 4, 'NO', 0, 0, 0, 10420224);
insert into dba_data_files values ('?/oradata/RAC/undotbs02.dbf', 5, 'UNDOTBS2', 209715200, 25600, 'AVAILABLE', 5, 'YES', 34359721984, 4194302, 640, 209649664);
create table dba_free_space (tablespace_name varchar2(30), file_id number(6), block_id number(12),
  bytes number(20), blocks number(12), relative_fno number(6));
insert into dba_free_space values ('SYSTEM', 1, 48001, 26214400, 3200, 1);
insert into dba_free_space values ('UNDOTBS1', 2, 1001, 196083712, 23936, 2);
insert into dba_free_space values ('USERS', 3, 401, 22937600, 2800, 3);
insert into dba_free_space values ('TOOLS', 4, 201, 8781824, 1072, 4);
insert into dba_free_space values ('UNDOTBS2', 5, 1001, 196083712, 23936, 5);

create table v$tempfile (file# number(6), ts# number(6), status varchar2(7), enabled varchar2(10),
  bytes number(20), block_size number(10), name varchar2(513));
insert into v$tempfile values (1, 2, 'ONLINE', 'READ WRITE', 41943040, 8192, '?/oradata/RAC/temp01.dbf');
create table dba_temp_files (file_name varchar2(513), file_id number(6), tablespace_name varchar2(30),
  bytes number(20), blocks number(12), status varchar2(9), relative_fno number(6), autoextensible varchar2(3),
  maxbytes number(20), maxblocks number(12), increment_by number(12), user_bytes number(20));
insert into dba_temp_files values ('?/oradata/RAC/temp01.dbf', 1, 'TEMP', 41943040, 5120, 'AVAILABLE', 1, 'YES', 34359721984, 4194302, 80, 40894464);

create table v$controlfile (status varchar2(7), name varchar2(513));
insert into v$controlfile values (null, '?/oradata/RAC/control01.ctl');
insert into v$controlfile values (null, '?/oradata/RAC/control02.ctl');

create table v$log (group# number(6), thread# number(6), sequence# number(12), bytes number(20),
  members number(6), archived varchar2(3), status varchar2(16), first_change# number(20));
insert into v$log values (1, 1, 5, 1048576, 1, 'NO', 'CURRENT', 480011);
insert into v$log values (2, 1, 4, 1048576, 1, 'NO', 'INACTIVE', 474390);
insert into v$log values (3, 2, 3, 1048576, 1, 'NO', 'CURRENT', 479002);
insert into v$log values (4, 2, 2, 1048576, 1, 'NO', 'INACTIVE', 468221);
create table v$logfile (group# number(6), status varchar2(7), type varchar2(7), member varchar2(513));
insert into v$logfile values (1, null, 'ONLINE', '?/oradata/RAC/redo01.log');
insert into v$logfile values (2, null, 'ONLINE', '?/oradata/RAC/redo02.log');
insert into v$logfile values (3, null, 'ONLINE', '?/oradata/RAC/redo03.log');
insert into v$logfile values (4, null, 'ONLINE', '?/oradata/RAC/redo04.log');

create table dba_users (username varchar2(30), user_id number(10), account_status varchar2(32),
  lock_date date, expiry_date date, default_tablespace varchar2(30), temporary_tablespace varchar2(30),
  created date, profile varchar2(30));
insert into dba_users values ('SYS', 0, 'OPEN', null, null, 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('SYSTEM', 5, 'OPEN', null, null, 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('OUTLN', 11, 'EXPIRED & LOCKED', date '2006-03-14', date '2006-03-14', 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('DBSNMP', 19, 'OPEN', null, null, 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('XDB', 30, 'EXPIRED & LOCKED', date '2006-03-14', date '2006-03-14', 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('CTXSYS', 33, 'EXPIRED & LOCKED', date '2006-03-14', date '2006-03-14', 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('ANONYMOUS', 34, 'EXPIRED & LOCKED', date '2006-03-14', date '2006-03-14', 'SYSTEM', 'TEMP', date '2006-03-14', 'DEFAULT');
insert into dba_users values ('SCOTT', 46, 'OPEN', null, null, 'USERS', 'TEMP', date '2006-03-14', 'DEFAULT');

create table dba_registry (comp_id varchar2(30), comp_name varchar2(255), version varchar2(30),
  status varchar2(11), modified varchar2(20), schema varchar2(30), parent_id varchar2(30));
insert into dba_registry values ('CATALOG', 'Catalog Views', '9.2.0.8.0', 'VALID', '14-MAR-2006 10:40:11', 'SYS', null);
insert into dba_registry values ('CATPROC', 'Packages and Types', '9.2.0.8.0', 'VALID', '14-MAR-2006 10:40:11', 'SYS', null);
insert into dba_registry values ('JAVAVM', 'Java Virtual Machine', '9.2.0.8.0', 'VALID', '14-MAR-2006 10:52:45', 'SYS', null);
insert into dba_registry values ('XML', 'XDK for Java', '9.2.0.8.0', 'VALID', '14-MAR-2006 10:53:30', 'SYS', null);
insert into dba_registry values ('XDB', 'XML Database', '9.2.0.8.0', 'VALID', '14-MAR-2006 10:58:02', 'XDB', null);
insert into dba_registry values ('CONTEXT', 'Text', '9.2.0.8.0', 'VALID', '14-MAR-2006 10:55:17', 'CTXSYS', null);

create table dba_objects (owner varchar2(30), object_name varchar2(128), object_id number(10),
  object_type varchar2(19), created date, status varchar2(7));
insert into dba_objects values ('SYS', 'DBMS_STANDARD', 1001, 'PACKAGE', date '2006-03-14', 'VALID');
insert into dba_objects values ('SYS', 'DBMS_STANDARD', 1002, 'PACKAGE BODY', date '2006-03-14', 'VALID');
insert into dba_objects values ('SYS', 'DBA_USERS', 1003, 'VIEW', date '2006-03-14', 'VALID');
insert into dba_objects values ('PUBLIC', 'DBA_USERS', 1004, 'SYNONYM', date '2006-03-14', 'VALID');
insert into dba_objects values ('XDB', 'DBMS_XDB', 1005, 'PACKAGE BODY', date '2006-03-14', 'VALID');
insert into dba_objects values ('CTXSYS', 'DRIXMD', 1006, 'PACKAGE BODY', date '2006-03-14', 'VALID');
insert into dba_objects values ('SCOTT', 'EMP', 1007, 'TABLE', date '2006-03-14', 'VALID');
insert into dba_objects values ('SCOTT', 'EMP_SALARY', 1008, 'VIEW', date '2006-03-20', 'INVALID');
insert into dba_objects values ('SCOTT', 'BONUS_CALC', 1009, 'PACKAGE BODY', date '2006-03-20', 'INVALID');

create table database_properties (property_name varchar2(30), property_value varchar2(4000),
  description varchar2(4000));
insert into database_properties values ('DEFAULT_TEMP_TABLESPACE', 'TEMP', 'Name of default temporary tablespace');
insert into database_properties values ('DBTIMEZONE', '+00:00', 'DB time zone');
insert into database_properties values ('NLS_LANGUAGE', 'AMERICAN', 'Language');
insert into database_properties values ('NLS_CHARACTERSET', 'WE8ISO8859P1', 'Character set');
insert into database_properties values ('NLS_NCHAR_CHARACTERSET', 'AL16UTF16', 'NCHAR Character set');
insert into database_properties values ('NLS_RDBMS_VERSION', '9.2.0.8.0', 'RDBMS version for NLS parameters');
insert into database_properties values ('GLOBAL_DB_NAME', 'RAC.EXAMPLE.COM', 'Global database name');
create view props$ as select property_name name, property_value value$, description comment$ from database_properties;
create table global_name (global_name varchar2(4000));
insert into global_name values ('RAC.EXAMPLE.COM');

create table v$session (sid number(6), serial# number(8), username varchar2(30), status varchar2(8),
  type varchar2(10), program varchar2(48));
insert into v$session values (1, 1, null, 'ACTIVE', 'BACKGROUND', 'oracle@localhost (PMON)');
insert into v$session values (2, 1, null, 'ACTIVE', 'BACKGROUND', 'oracle@localhost (DBW0)');
insert into v$session values (3, 1, null, 'ACTIVE', 'BACKGROUND', 'oracle@localhost (LGWR)');
insert into v$session values (9, 17, 'SYS', 'ACTIVE', 'USER', 'sqlplus@localhost (TNS V1-V3)');

create table v$asm_client (group_number number(6), instance_name varchar2(64), db_name varchar2(8),
  status varchar2(12), software_version varchar2(60), compatible_version varchar2(60));
