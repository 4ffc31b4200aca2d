-- Seed catalog of the stand-in instance RAC1 (9.2.0.8.0, node1's instance of the cluster database
-- RAC) of this home: ORCL's catalog made into RAC1's ('?/' = this home).
@@seed_ORCL.sql
update v$instance set instance_name = 'RAC1', host_name = 'node1', parallel = 'YES';
create or replace view gv$instance as select 1 inst_id, i.* from v$instance i
  union all select 2, 2, 'RAC2', 'node2', version, startup_time, status, parallel, 2, logins, database_status,
  instance_role from v$instance;
update v$database set dbid = 2210548771, name = 'RAC';

update v$parameter set value = replace(value, 'ORCL', 'RAC');
update v$parameter set value = 'RAC1' where name = 'instance_name';
update v$parameter set value = 'TRUE', isdefault = 'FALSE' where name = 'cluster_database';
update v$parameter set value = '2', isdefault = 'FALSE' where name = 'cluster_database_instances';
update v$parameter set value = 'example.com', isdefault = 'FALSE' where name = 'db_domain';
update v$parameter set value = 'RAC.example.com', isdefault = 'FALSE' where name = 'service_names';
insert into v$parameter (name, type, value, isdefault) values ('parallel_server', 1, 'TRUE', 'FALSE'),
  ('db_unique_name', 2, 'RAC', 'TRUE'), ('instance_number', 3, '1', 'FALSE'), ('thread', 3, '1', 'FALSE');
update v$parameter set num = (select count(*) from v$parameter p where p.name <= v$parameter.name), ismodified = 'FALSE';
create or replace view gv$parameter as select 1 inst_id, p.* from v$parameter p
  union all select 2, p.* from v$parameter p;

insert into v$tablespace values (5, 'UNDOTBS2', 'YES');
insert into dba_tablespaces values ('UNDOTBS2', 8192, 'ONLINE', 'UNDO', 'LOGGING', 'LOCAL', 'SYSTEM', 'MANUAL');
update v$datafile set name = replace(name, 'ORCL', 'RAC');
insert into v$datafile values (5, 5, 'ONLINE', 'READ WRITE', 209715200, 8192, '?/oradata/RAC/undotbs02.dbf');
update dba_data_files set file_name = replace(file_name, 'ORCL', 'RAC');
insert into dba_data_files values ('?/oradata/RAC/undotbs02.dbf', 5, 'UNDOTBS2', 209715200, 25600, 'AVAILABLE', 5, 'YES', 34359721984, 4194302, 640, 209649664);
insert into dba_free_space values ('UNDOTBS2', 5, 1001, 196083712, 23936, 5);
update v$tempfile set name = replace(name, 'ORCL', 'RAC');
update dba_temp_files set file_name = replace(file_name, 'ORCL', 'RAC');
update v$controlfile set name = replace(name, 'ORCL', 'RAC');

delete from v$log where group# > 1;
insert into v$log values (2, 1, 4, 1048576, 1, 'NO', 'INACTIVE', 474390), (3, 2, 3, 1048576, 1, 'NO', 'CURRENT', 479002),
  (4, 2, 2, 1048576, 1, 'NO', 'INACTIVE', 468221);
update v$logfile set member = replace(member, 'ORCL', 'RAC');
insert into v$logfile values (4, null, 'ONLINE', '?/oradata/RAC/redo04.log');

update database_properties set property_value = 'RAC.EXAMPLE.COM' where property_name = 'GLOBAL_DB_NAME';
update global_name set global_name = 'RAC.EXAMPLE.COM';
